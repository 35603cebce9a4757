/*
 * Closes the link activity on any click of the view it is attached to.
 */
package com.brivovan.wispvod.activity;

import android.view.View;

final class LinkCloseClickListener implements View.OnClickListener {
    final LinkActivity activity;

    LinkCloseClickListener(LinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
