package com.brivovan.wispvod.activity;

import android.view.View;

final class LinkBackClickListener implements View.OnClickListener {
    final LinkActivity activity;

    LinkBackClickListener(LinkActivity activity) {
        this.activity = activity;
    }

    /**
     * Every click hands off to the activity's goBack.
     */
    @Override
    public final void onClick(View v) {
        LinkActivity.goBack(activity);
    }
}
