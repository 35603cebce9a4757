/*
 * Base activity that keeps screens behind the pattern login and times how long the app is away.
 * onStop stamps the current time. onResume starts the login screen when that stamp is over three
 * minutes (180000 ms) old, unless a pending-push flag is set, and then clears both the flag and
 * the stamp. onCreate sends the user to login and finishes while the app is not unlocked.
 * Subclasses override checkLogin to skip both checks, and onPermissionGranted to act on a granted
 * permission.
 */
package com.brivovan.wispvod.activity

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import base.core.behavior.anim.ActivityAnimHost
import app.imageloader.InactivityTimer
import com.brivovan.lock.pattern.SafeLoginActivity
import com.brivovan.ui.base.BaseAppCompatActivity
import com.brivovan.utils.FileBrowserHelper

open class WispVodBaseActivity : BaseAppCompatActivity(), ActivityAnimHost {
    /**
     * Becomes true only after a single granted result for PERMISSIONS_REQUEST_CODE.
     */
    protected var hasPermission = false
    private var finishWithAnim = true

    override fun finish() {
        super.finish()

        if (finishWithAnim) {
        }
    }

    override fun withActivityAnim() {

    }

    override fun onBackPressed() {
        super.onBackPressed()

        InactivityTimer.scheduleInactivity()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Skipped while unlocked. With checkLogin left at its default true, the activity
        // starts the login screen and then finishes itself.
        if (!FileBrowserHelper.isUnlocked()) {
            if (checkLogin()) {
                Intent().apply {
                    setClass(this@WispVodBaseActivity, SafeLoginActivity::class.java)
                    putExtra("need_login", true)
                    putExtra("", "MainActivity")
                    this@WispVodBaseActivity.startActivity(this)
                }
                finish()
            }
        }
    }

    /**
     * Returning false skips both the onCreate and the onResume login redirects.
     */
    open fun checkLogin(): Boolean {
        return true
    }

    override fun onResume() {
        super.onResume()
        // The pending flag suppresses one check only, because it is cleared below on every resume.
        if (!FileBrowserHelper.getPendingPush()) {
            if (checkLogin()) {
                // A stamp of 0 means no stop has been recorded since the last resume, so nothing
                // is checked.
                if (FileBrowserHelper.getLastTime() > 0 && System.currentTimeMillis() - FileBrowserHelper.getLastTime() > 180000) {
                    // A simple name contains no dots, so parts.last() is the whole class name.
                    val parts = this@WispVodBaseActivity.javaClass.simpleName.split(".")
                    Intent().apply {
                        setClass(this@WispVodBaseActivity, SafeLoginActivity::class.java)
                        putExtra("need_login", true)
                        // Unlike in onCreate, this activity is not finished after starting the
                        // login screen.
                        putExtra("simple_finish", true)
                        putExtra("", parts.last())
                        this@WispVodBaseActivity.startActivity(this)
                    }
                }
            }
        }
        // Clearing the stamp means timing starts again only at the next onStop.
        FileBrowserHelper.setPendingPush(false)
        FileBrowserHelper.setLastTime(0)
    }

    override fun onStop() {
        super.onStop()

        FileBrowserHelper.setLastTime(System.currentTimeMillis())
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == PERMISSIONS_REQUEST_CODE) {
            // Needs exactly one result, and it must be granted; any other length, or a denial,
            // finishes the activity.
            if (grantResults.size == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                hasPermission = true
                onPermissionGranted()
            } else {
                finish()
                showTips("请求权限失败。")
            }
        }
    }

    open fun onPermissionGranted() {

    }

    fun setFinishWithAnim(anim: Boolean) {
        this.finishWithAnim = anim
    }
}
