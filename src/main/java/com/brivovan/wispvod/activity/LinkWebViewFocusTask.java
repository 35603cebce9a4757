/*
 * Moves focus to the activity's web view and then tells LinkActivity it was focused, with the
 * focus request issued before that callback runs.
 */
package com.brivovan.wispvod.activity;

import com.brivovan.wispvod.ViewIds;

final class LinkWebViewFocusTask implements Runnable {
    final LinkActivity activity;

    LinkWebViewFocusTask(LinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
       activity.findViewById(ViewIds.webView).requestFocus();
       LinkActivity.onWebViewFocused(activity);
    }
}
