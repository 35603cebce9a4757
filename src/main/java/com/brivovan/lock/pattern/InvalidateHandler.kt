/*
 * Handles messages on the looper of the thread that creates it: a message whose what equals
 * LockPatternView.getBaseAlpha() resets the view's pattern and posts a redraw.
 */
package com.brivovan.lock.pattern

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Message

@SuppressLint("HandlerLeak")
internal class InvalidateHandler(private val patternView: LockPatternView) : Handler() {

    override fun handleMessage(msg: Message) {
        if (msg.what == LockPatternView.getBaseAlpha()) {
            LockPatternView.resetPattern(patternView)
            patternView.postInvalidate()
        }
    }
}
