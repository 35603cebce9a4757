/*
 * Runnable posted by PageWebView.onClose. It finishes the Activity the web view was created with.
 */
package com.brivovan.ui.components;

import android.app.Activity;

class FinishTask implements Runnable {
    final PageWebView webView;

    FinishTask(PageWebView webView) {
        this.webView = webView;
    }

    @Override
    public void run() {
        ((Activity) webView.context).finish();
    }
}
