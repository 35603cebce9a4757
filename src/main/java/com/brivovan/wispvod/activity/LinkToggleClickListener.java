/*
 * Hands each click of the attached view to LinkActivity.toggle, passing along the activity
 * captured at construction.
 */
package com.brivovan.wispvod.activity;

import android.view.View;

final class LinkToggleClickListener implements View.OnClickListener {
    final LinkActivity activity;

    LinkToggleClickListener(LinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        LinkActivity.toggle(activity);
    }
}
