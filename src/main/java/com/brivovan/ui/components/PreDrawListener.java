/*
 * Pre-draw hook for an NKVolleyImageView that always lets the drawing pass go ahead.
 */
package com.brivovan.ui.components;

import android.view.ViewTreeObserver;

class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final NKVolleyImageView imageView;

    PreDrawListener(NKVolleyImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public boolean onPreDraw() {
        return true;
    }
}
