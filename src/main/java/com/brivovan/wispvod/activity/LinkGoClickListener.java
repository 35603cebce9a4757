package com.brivovan.wispvod.activity;

import android.view.View;

final class LinkGoClickListener implements View.OnClickListener {
    final LinkActivity activity;

    LinkGoClickListener(LinkActivity activity) {
        this.activity = activity;
    }

    /**
     * Every click hands off to the activity's goToAddress.
     */
    @Override
    public final void onClick(View v) {
        LinkActivity.goToAddress(activity);
    }
}
