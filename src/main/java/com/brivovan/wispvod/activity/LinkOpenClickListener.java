package com.brivovan.wispvod.activity;

import android.view.View;

final class LinkOpenClickListener implements View.OnClickListener {
    final LinkActivity activity;

    LinkOpenClickListener(LinkActivity activity) {
        this.activity = activity;
    }

    /**
     * Every click hands off to the activity's openLink.
     */
    @Override
    public final void onClick(View v) {
        LinkActivity.openLink(activity);
    }
}
