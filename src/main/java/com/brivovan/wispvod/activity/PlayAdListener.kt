package com.brivovan.wispvod.activity

import app.base.AdProvider
import com.brivovan.utils.DebugLog

/**
 * Interstitial events of the player screen; playback goes on whatever the ad does.
 */
class PlayAdListener : AdProvider.InterstitialCallback {
    override fun onClicked() {
        DebugLog.info("clicked")
    }

    override fun onClosed() {
        DebugLog.info("closed")
    }

    override fun onExposure() {
        DebugLog.info("exposure")
    }

    override fun onLoaded() {
        DebugLog.info("loaded")
    }

    override fun onFailed(code: Int) {
        DebugLog.info("failed$code")
    }
}
