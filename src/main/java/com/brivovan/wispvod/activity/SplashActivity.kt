/*
 * Splash screen that counts launches in preferences, turns AdLauncher on from the third launch,
 * and sends its handler a message half a second after creation. showAd builds a JSON config with
 * app and ad ids and asks the ad provider to show a splash ad in the container. If that call
 * throws, showAd falls back to jumpToNext. jumpToNext acts at most once per instance: it updates
 * the first-run flags, starts SafeLoginActivity and finishes. onDestroy drops pending handler
 * messages so no delayed step runs against a finished activity.
 */
package com.brivovan.wispvod.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.Toast
import com.alibaba.fastjson.JSONObject
import app.ads.GdtAdProvider
import com.brivovan.lock.pattern.SafeLoginActivity
import com.brivovan.utils.AdLauncher
import com.brivovan.utils.AppUtils
import com.brivovan.utils.NKComm
import com.brivovan.utils.PreferenceHelper
import com.brivovan.wispvod.R

class SplashActivity : WispVodBaseActivity() {

    @SuppressLint("HandlerLeak")
    internal val handler = SplashHandler(this)

    private var prefs: PreferenceHelper? = null

    internal var countdown = 7

    internal var jumped = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The swipe-back gesture is disabled so the splash cannot be swiped away.
        getSwipeBackLayout().setEnableGesture(false)

        AppUtils.init(applicationContext)
        prefs = PreferenceHelper.getInstance(this)
        AppUtils.clearVolleyCache(this)
        setContentView(R.layout.activity_splash)

        countLaunch()
    }

    private fun countLaunch() {
        val count = prefs!!.getLong("load_count", 0L)
        // The count is read before it is incremented. Launch 1 reads 0 and launch 2 reads 1, and
        // both leave AdLauncher.enabled false. Launch 3 reads 2, so ads are enabled from then on.
        AdLauncher.enabled = count > 1
        prefs!!.putLong("load_count", count + 1)

        // Message 0 is delivered after 500 ms. SplashHandler decides what it triggers.
        handler.sendEmptyMessageDelayed(0, 500)
    }

    internal fun showAd() {
        val container = findViewById<RelativeLayout>(R.id.splashContainer)
        val appId = NKComm.getInstance().stringDecode("-*PL6DaL6PSLxDSL".toByteArray())
        val adId = NKComm.getInstance().stringDecode("-*PMzTaL9PaMaTCNaPCLyZaM".toByteArray())

        try {
            val adConfig = JSONObject()
            adConfig.put("app_id", appId)
            adConfig.put("ad_id", adId)
            // If showing the splash ad fails, the error is logged and the app moves on.
            GdtAdProvider.showSplash(this, container, SplashListener(this), adConfig.toJSONString())
        } catch (e: Exception) {
            e.printStackTrace()
            jumpToNext()
        }

    }

    internal fun jumpToNext() {
        // The jumped flag turns repeated calls into no-ops, so the next screen is started and this
        // one finished only once.
        if (jumped) {
            return
        }
        jumped = true
        val intent = Intent()
        // first_load defaults to true, so the first jump shows the lock tip and clears that flag.
        // On later runs, reset_password is cleared instead if it is still set.
        if (prefs!!.getBoolean("first_load", true)) {
            Toast.makeText(this, R.string.lock_first_tip, Toast.LENGTH_LONG).show()
            prefs!!.putBoolean("first_load", false)
        } else if (prefs!!.getBoolean("reset_password", true)) {
            prefs!!.putBoolean("reset_password", false)
        }
        // When no password has been set, need_login=true is added to the intent.
        if (!prefs!!.getBoolean("set_password", false)) {
            intent.setClass(this, SafeLoginActivity::class.java)
            intent.putExtra("need_login", true)
        } else {
            intent.setClass(this, SafeLoginActivity::class.java)
        }
        intent.putExtra("", "MainActivity")
        startActivity(intent)

        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passing null removes every pending message and callback, so nothing queued by
        // countLaunch fires after destruction.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onResume() {
        super.onResume()

    }

    override fun checkLogin(): Boolean {
        return false
    }
}
