/*
 * Reacts to splash-ad callbacks for the splash activity. Dismissal or failure jumps onward unless
 * a jump already happened. Presentation schedules the jump through the activity's handler after
 * its countdown in seconds, e.g. a countdown of 3 gives 3000 ms.
 */
package com.brivovan.wispvod.activity

import app.base.AdProvider
import com.brivovan.utils.DebugLog

class SplashListener(private val activity: SplashActivity) : AdProvider.SplashCallback {
    override fun onDismissed() {
        DebugLog.info("dismissed")
        if (!activity.jumped) {
            activity.jumpToNext()
        }
    }

    override fun onFailed(reason: String) {
        DebugLog.info("failed$reason")
        if (!activity.jumped) {
            activity.jumpToNext()
        }
    }

    override fun onPresent() {
        DebugLog.info("present")
        // message 1 jumps to the next screen once the countdown is over
        activity.handler.sendEmptyMessageDelayed(1, (activity.countdown * 1000).toLong())
    }

}
