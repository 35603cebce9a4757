/*
 * Runnable that moves the PageWebView through history by step: a negative step goes back, a
 * positive one forward.
 */
package com.brivovan.ui.components;

class JumpTask implements Runnable {
    final PageWebView webView;
    final int step;

    JumpTask(PageWebView webView, int step) {
        this.webView = webView;
        this.step = step;
    }

    @Override
    public void run() {
        webView.goBackOrForward(step);
    }
}
