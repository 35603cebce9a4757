/*
 * Reports the result of one DLNA push as a toast posted through the main-thread handler. On
 * success it first subscribes to the current device and records url as DlnaController's
 * currentUri. On failure nothing is recorded, and the message is chosen by error code.
 */
package com.brivovan.utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.brivovan.nkupnp.control.ActionCallback
import com.brivovan.nkupnp.control.DlnaController
import com.brivovan.nkupnp.DeviceManager
import com.brivovan.wispvod.R

/**
 * DLNA推送回调
 * 处理视频推送到设备的结果
 */
class PushCallback(
    private val url: String,
    private val context: Context
) : ActionCallback {
    // jUPnP calls back on its own threads; a toast needs the main thread.
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun onSuccess(message: String?) {
        DeviceManager.instance.subscribeCurrentDevice()
        DlnaController.INSTANCE.currentUri = url
        mainHandler.post { Toast.makeText(context, R.string.push_success, Toast.LENGTH_SHORT).show() }
    }

    override fun onFailure(errorCode: Int, errMsg: String?) {
        // Error code 10000 gets its own same_url_tips message, and any other code falls back to
        // push_failed; errMsg is never shown.
        val messageResId = when (errorCode) {
            10000 -> R.string.same_url_tips
            else -> R.string.push_failed
        }
        mainHandler.post { Toast.makeText(context, messageResId, Toast.LENGTH_SHORT).show() }
    }
}
