/*
 * Pre-draw hook for the pattern view that never cancels a drawing pass.
 */
package com.brivovan.lock.pattern

import android.view.ViewTreeObserver

/**
 * Lets every pass go on to draw.
 */
internal object PreDrawListener : ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean {
        return true
    }
}
