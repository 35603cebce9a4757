/*
 * AnimationEndAdapter that sets a TitleLayout to GONE once its hide animation ends. The title
 * keeps its layout space until the animation has finished.
 */
package com.brivovan.ui.components;

import android.view.View;
import android.view.animation.Animation;

import com.brivovan.ui.base.AnimationEndAdapter;

class TitleHideAnimationListener extends AnimationEndAdapter {
    final TitleLayout titleLayout;

    TitleHideAnimationListener(TitleLayout titleLayout) {
        this.titleLayout = titleLayout;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        super.onAnimationEnd(animation);

        titleLayout.setVisibility(View.GONE);
    }
}
