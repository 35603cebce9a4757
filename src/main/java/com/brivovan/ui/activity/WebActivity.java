/*
 * Hosts a full-screen PageWebView and connects it to the JavaScript bridge. onCreate builds the
 * view and sets it as content, then setupWebView attaches the chrome and page clients. It also
 * exposes a JsBridge to page scripts under the name AD_JS_OBJ.
 */
package com.brivovan.ui.activity;

import android.os.Bundle;

import web.BridgeChromeClient;
import web.BridgeWebViewClient;
import web.JsBridge;

import com.brivovan.ui.base.BaseFragmentActivity;
import com.brivovan.ui.components.PageWebView;

public class WebActivity extends BaseFragmentActivity {
    protected PageWebView webView;

    protected void setupWebView() {
        webView.setWebChromeClient(new BridgeChromeClient());
        webView.setWebViewClient(new BridgeWebViewClient());

        JsBridge bridge = new JsBridge(this);

        bridge.setListener(webView);

        webView.addJavascriptInterface(bridge, "AD_JS_OBJ");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        webView = new PageWebView(this);

        setContentView(webView);

        // setupWebView reads the webView field, so it must run after the view is created and set
        // as content.
        setupWebView();
    }
}
