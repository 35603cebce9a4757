/*
 * Click handler for a TitleLayout's back control. It first tells titleListener with the back flag
 * true, then, if gobackEnabled, runs the host activity's back handling.
 */
package com.brivovan.ui.components;

import android.app.Activity;
import android.view.View;

class TitleBackListener implements View.OnClickListener {
    final TitleLayout titleLayout;

    TitleBackListener(TitleLayout titleLayout) {
        this.titleLayout = titleLayout;
    }

    @Override
    public void onClick(View v) {
        if (this.titleLayout.titleListener != null) {
            this.titleLayout.titleListener.onTitleAction(v, true);
        }

        // The layout's context must be an Activity here. The listener above is told in either
        // case.
        if (this.titleLayout.gobackEnabled) {
            ((Activity) titleLayout.getContext())
                    .onBackPressed();
        }
    }
}
