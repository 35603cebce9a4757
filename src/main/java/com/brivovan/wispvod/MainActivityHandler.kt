/*
 * Handles messages for the main activity by their what code: 1 prompts an update, 2 stops the
 * update checker, 3 also stores a download id, and 10010 resets the back-press count; any other
 * code is ignored.
 */
package com.brivovan.wispvod

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Message
import com.brivovan.utils.PreferenceHelper

@SuppressLint("HandlerLeak")
class MainActivityHandler internal constructor(private val activity: MainActivity) : Handler() {

    override fun handleMessage(msg: Message) {
        when (msg.what) {
            1 -> MainActivity.promptUpdate(activity)
            2 -> MainActivity.getUpdateChecker(activity)!!.requestStop()
            3 -> {
                MainActivity.getUpdateChecker(activity)!!.requestStop()
                // msg.obj must be a String of digits, or the cast or parseLong throws.
                val downloadId = java.lang.Long.parseLong(msg.obj as String)
                PreferenceHelper.getInstance(activity).putLong("downloadId", downloadId)
            }
            10010 -> MainActivity.setBackPressCount(activity, 0)
        }
    }
}
