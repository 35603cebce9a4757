package com.brivovan.wispvod.activity;

import android.view.View;

final class LinkListCloseClickListener implements View.OnClickListener {
    final LinkActivity activity;

    LinkListCloseClickListener(LinkActivity activity) {
        this.activity = activity;
    }

    /**
     * Ignores which view was clicked; every click toggles the activity.
     */
    @Override
    public final void onClick(View v) {
        LinkActivity.toggle(this.activity);
    }
}
