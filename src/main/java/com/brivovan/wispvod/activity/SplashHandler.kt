/*
 * Dispatches splash messages by code: 0 shows the ad, 1 jumps onward, and any other code does
 * nothing.
 */
package com.brivovan.wispvod.activity

import android.os.Handler
import android.os.Message

class SplashHandler(private val activity: SplashActivity) : Handler() {
    override fun handleMessage(msg: Message) {
        when (msg.what) {
            0 -> activity.showAd()
            1 -> activity.jumpToNext()
        }

    }
}
