/*
 * Shows the activity's upgrade button when a message with what 1 arrives; any other message is
 * ignored.
 */
package com.brivovan.wispvod.activity

import android.os.Handler
import android.os.Message
import android.view.View

class AboutActivityHandler(private val activity: AboutActivity) : Handler() {
    override fun handleMessage(msg: Message) {
        when (msg.what) {
            1 -> AboutActivity.getUpgradeButton(activity)!!.visibility = View.VISIBLE
        }

    }
}
