package com.brivovan.wispvod.activity;

import android.view.View;

final class LinkSaveClickListener implements View.OnClickListener {
    final LinkActivity activity;

    LinkSaveClickListener(LinkActivity activity) {
        this.activity = activity;
    }

    /**
     * Every click hands off to the activity's saveLink.
     */
    @Override
    public final void onClick(View v) {
        LinkActivity.saveLink(activity);
    }
}
