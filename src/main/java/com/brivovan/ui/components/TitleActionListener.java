/*
 * Click handler for a TitleLayout's action control. It passes the click to the layout's
 * titleListener with false as the back flag, and does nothing when no listener is set.
 */
package com.brivovan.ui.components;

import android.view.View;

class TitleActionListener implements View.OnClickListener {
    final TitleLayout titleLayout;

    TitleActionListener(TitleLayout titleLayout) {
        this.titleLayout = titleLayout;
    }

    @Override
    public void onClick(View v) {
        if (titleLayout.titleListener != null) {
            titleLayout.titleListener.onTitleAction(v, false);
        }
    }
}
