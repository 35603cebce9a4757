/*
 * Runnable that reloads the given PageWebView; PageWebView.onReload posts it.
 */
package com.brivovan.ui.components;

class ReloadTask implements Runnable {
    final PageWebView webView;

    ReloadTask(PageWebView webView) {
        this.webView = webView;
    }

    @Override
    public void run() {
        webView.reload();
    }
}
