/*
 * Dispatches playback requests in three ways: JSON items go to the in-app PlayActivity, scheme
 * URLs go to external players through implicit Intents, and DLNA pushes go either straight to the
 * current device or first to DeviceListActivity so the user can pick one. playJson and a
 * successful playUrl set FileBrowserHelper's pending push flag. lastUrl is shared with
 * MainActivity and ShareHelper, so the clipboard check can skip text it has already handled or
 * that the app itself produced.
 */
package com.brivovan.utils

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.Gravity
import android.widget.Toast
import com.brivovan.nkupnp.DeviceListActivity
import com.brivovan.nkupnp.control.DlnaController
import com.brivovan.nkupnp.DeviceManager
import com.brivovan.wispvod.R
import com.brivovan.wispvod.activity.PlayActivity

/**
 * 播放助手类
 * 用于处理各种视频播放格式和DLNA推送
 */
object PlayHelper {

    /**
     * 上次处理的剪贴板内容
     */
    var lastUrl = ""

    /**
     * 上次的标题
     */
    var lastTitle = ""

    /**
     * 播放JSON格式的数据
     */
    fun playJson(context: android.content.Context, jsonObject: com.alibaba.fastjson.JSONObject) {
        val intent = Intent(context, PlayActivity::class.java)
        intent.putExtra("extra", jsonObject.toString())
        context.startActivity(intent)
        FileBrowserHelper.setPendingPush(true)
    }

    /**
     * 播放URL（根据不同格式调用不同的播放器）
     */
    fun playUrl(context: android.content.Context, url: String) {
        // This stays false when no scheme matches or when startActivity throws, so pendingPush is
        // left untouched in both cases.
        var success = false
        val lowerUrl = url.lowercase()
        if (lowerUrl.startsWith("qvod://")) {
            if (!FileIoUtils.hasEnoughStorage() && !TextUtils.isEmpty("")) {
                val message = context.resources.getString(R.string.sdcard_full_tip, "")
                val toast = Toast.makeText(context, message, Toast.LENGTH_LONG)
                toast.setGravity(Gravity.TOP, 0, 50)
                toast.show()
            }
            // The qvod branch uses a custom action string; if no installed app handles it,
            // startActivity throws ActivityNotFoundException, which is caught here to show
            // vod_not_found.
            try {
                Toast.makeText(context, R.string.start_vod, Toast.LENGTH_SHORT).show()
                val intent = Intent("QvodPlayer.VIDEO_PLAY_ACTION")
                intent.setDataAndType(Uri.parse(url), "video/*")
                intent.putExtra("play_position", 0)
                context.startActivity(intent)
                success = true
            } catch (e: Exception) {
                Toast.makeText(context, R.string.vod_not_found, Toast.LENGTH_SHORT).show()
            }
            context.resources.getString(R.string.player_qvod)
        } else if (url.lowercase().startsWith("bdhd://")) {
            try {
                val intent = Intent()
                intent.action = "android.intent.action.VIEW"
                intent.addCategory("android.intent.category.DEFAULT")
                intent.addCategory("android.intent.category.BROWSABLE")
                intent.data = Uri.parse("bdvideo://play/$url")
                context.startActivity(intent)
                success = true
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (url.lowercase().contains("xfplay://")) {
            try {
                val intent = Intent()
                intent.action = "android.intent.action.VIEW"
                intent.addCategory("android.intent.category.DEFAULT")
                intent.addCategory("android.intent.category.BROWSABLE")
                intent.data = Uri.parse(url)
                context.startActivity(intent)
                success = true
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (url.lowercase().startsWith("thunder://")) {
            try {
                val intent = Intent()
                intent.action = "android.intent.action.VIEW"
                intent.addCategory("android.intent.category.DEFAULT")
                intent.addCategory("android.intent.category.BROWSABLE")
                intent.data = Uri.parse(url)
                context.startActivity(intent)
                success = true
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (success) {
            FileBrowserHelper.setPendingPush(true)
        }
    }

    /**
     * 推送到DLNA设备
     */
    fun pushToDevice(context: android.content.Context, url: String) {
        // With a selected device, the URL goes straight to DlnaController with action 0 and a
        // PushCallback that reports the outcome; otherwise the URL travels to the device picker as
        // extra_url.
        if (DeviceManager.instance.hasCurrentDevice()) {
            DlnaController.INSTANCE.performAction(
                0,
                PushCallback(url, context),
                url
            )
        } else {
            val intent = Intent(context, DeviceListActivity::class.java)
            // Android requires FLAG_ACTIVITY_NEW_TASK when an Activity is started from a
            // non-Activity Context.
            if (context !is android.app.Activity) {
                intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra("extra_url", url)
            context.startActivity(intent)
        }
    }
}
