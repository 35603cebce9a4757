/*
 * No-op Animation.AnimationListener whose empty bodies let a subclass override only what it needs.
 */
package com.brivovan.ui.base;

import android.view.animation.Animation;

/**
 * 动画监听适配器，子类只需覆盖关心的回调
 */
public class AnimationEndAdapter implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
