/*
 * Declares a WebChromeClient that overrides nothing, so all callbacks keep their default
 * behaviour.
 */
package web;

import android.webkit.WebChromeClient;

public class BridgeChromeClient extends WebChromeClient {

}
