/*
 * Runnable that steps the PageWebView back one page when run.
 */
package com.brivovan.ui.components;

class GoBackTask implements Runnable {
    final PageWebView webView;

    GoBackTask(PageWebView webView) {
        this.webView = webView;
    }

    @Override
    public void run() {
        webView.goBack();
    }
}
