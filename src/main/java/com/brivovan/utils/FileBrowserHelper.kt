/*
 * Holds process-wide flags and a timestamp in one singleton object, plus a builder for the file
 * chooser Intent. The pendingPush, unlocked and lastTime fields are plain getters and setters with
 * no synchronization. PlayHelper sets pendingPush after starting playback, and WispVodApp.exitApp
 * clears unlocked. The chooser Intent carries the FOLDER extra only when a folder is requested,
 * and it reuses the path cached under last_path when one exists.
 */
package com.brivovan.utils

import android.content.Context
import android.content.Intent
import app.imageloader.ObjectCache
import com.brivovan.filechooser.chooser.FileChooserActivity

/**
 * 文件浏览器辅助工具
 */
object FileBrowserHelper {

    private var pendingPush:Boolean = false

    private var unlocked:Boolean = false

    private var lastTime = 0L

    /**
     * 创建文件选择Intent
     */
    fun createFileChooserIntent(context: Context, folder: Boolean): Intent {
        val intent = Intent(context, FileChooserActivity::class.java)
        if (folder) {
            intent.putExtra("FOLDER", true)
        }
        // A null from the cache skips the path extra, while a non-String value makes this cast
        // throw ClassCastException.
        val lastPath = ObjectCache.getInstance().get("last_path") as String?
        if (lastPath != null) {
            intent.putExtra("path", lastPath)
        }
        return intent
    }

    /**
     * 清除解锁状态
     */
    fun clearUnlocked() {
        unlocked = false
    }

    /**
     * 设置最后使用时间
     */
    fun setLastTime(time: Long) {
        lastTime = time
    }

    /**
     * 设置解锁状态
     */
    fun setUnlocked(unlocked: Boolean) {
        this.unlocked = unlocked
    }

    /**
     * 获取最后使用时间
     */
    fun getLastTime(): Long {
        return lastTime
    }

    /**
     * 设置待处理的推送请求
     */
    fun setPendingPush(pending: Boolean) {
        pendingPush = pending
    }

    /**
     * 获取待处理的推送请求
     */
    fun getPendingPush(): Boolean {
        return pendingPush
    }

    /**
     * 获取解锁状态
     */
    fun isUnlocked(): Boolean {
        return unlocked
    }
}
