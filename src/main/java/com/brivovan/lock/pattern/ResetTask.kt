/*
 * Timer task that asks the lock pattern view's handler to clear the pattern when the timer fires.
 */
package com.brivovan.lock.pattern

import java.util.TimerTask

/**
 * Runs on the Timer thread; the handler clears the pattern on the view's own thread.
 */
internal class ResetTask(private val patternView: LockPatternView) : TimerTask() {
    override fun run() {
        LockPatternView.getCallback(patternView).sendEmptyMessage(LockPatternView.getBaseAlpha())
    }
}
