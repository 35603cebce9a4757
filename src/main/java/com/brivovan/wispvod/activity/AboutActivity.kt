/*
 * Shows the app version and, on Wi-Fi, runs an update check whose results come back through an
 * AboutActivityHandler bound to this activity. The companion's internal getter gives other code in
 * the module the upgrade button, and onDestroy clears pending handler messages so none are handled
 * after the activity ends.
 */
package com.brivovan.wispvod.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.MenuItem
import android.widget.Button
import android.widget.TextView
import com.brivovan.update.AppInfo
import com.brivovan.update.UpdateManager
import com.brivovan.utils.AppUtils
import com.brivovan.utils.AudioNetworkUtils
import com.brivovan.wispvod.R

class AboutActivity : WispVodBaseActivity() {
    private var upgradeButton: Button? = null
    private var versionText: TextView? = null

    /**
     * Always true, so only the Wi-Fi test decides whether onCreate starts an update check.
     */
    private val isUpdateEnabled: Boolean
        get() = true

    @SuppressLint("HandlerLeak")
    private val handler = AboutActivityHandler(this)

    /**
     * The UpdateManager reports through this activity's handler; it is started before the check is
     * queued.
     */
    fun checkForUpdate() {
        val updateChecker = UpdateManager(this, handler)
        updateChecker.start()
        updateChecker.setAction(UpdateManager.ACTION_START_CHECK_UPDATE)
        updateChecker.requestExitWhenIdle()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // Passing the application context keeps the AppInfo instance from holding this activity.
        AppInfo.getInstance().setContext(applicationContext)
        upgradeButton = findViewById<Button>(R.id.upgrade_button)
        upgradeButton!!.setOnClickListener(NoOpClickListener.INSTANCE)
        versionText = findViewById<TextView>(R.id.version_text)
        // The label is the version string resource followed directly by the version name, with no
        // separator added here.
        val versionName = resources.getString(R.string.version) + AppUtils.getVersionName(this)
        versionText!!.text = versionName
        if (isUpdateEnabled && AudioNetworkUtils.isWifiConnected(this)) {
            checkForUpdate()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {

        internal fun getUpgradeButton(activity: AboutActivity): Button? {
            return activity.upgradeButton
        }
    }
}
