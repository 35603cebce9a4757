package com.brivovan.wispvod.activity;

import android.view.View;

import com.brivovan.ui.components.TitleLayout;

final class PlayTitleActionListener implements TitleLayout.OnTitleActionListener {
    final PlayActivity activity;

    PlayTitleActionListener(PlayActivity activity) {
        this.activity = activity;
    }

    /**
     * The left action closes the screen; the right one is handled by castVideo.
     */
    @Override
    public final void onTitleAction(View v, boolean isLeft) {
        if(isLeft) {
            this.activity.finish();
        } else {
            this.activity.castVideo();
        }
    }
}
