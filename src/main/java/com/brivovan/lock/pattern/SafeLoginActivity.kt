/*
 * Shows the LockPatternView used to unlock and passes completed patterns to SafeLoginListener. On
 * every start it shows either the pattern view or a prompt for setting a pattern, depending on
 * whether a pattern is stored.
 */
package com.brivovan.lock.pattern

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.brivovan.utils.FileBrowserHelper
import com.brivovan.wispvod.R
import com.brivovan.wispvod.activity.WispVodBaseActivity

class SafeLoginActivity : WispVodBaseActivity() {

    companion object {}

    override fun checkLogin(): Boolean {
        return false
    }

    /** UI view of password.  */
    internal var patternView: LockPatternView? = null


    internal var simpleFinish = false

    override fun finish() {
        super.finish()
        FileBrowserHelper.setLastTime(0L)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_safe_login)

        swipeBackLayout.setEnableGesture(false)

        // Defaults to false when the caller passes no simple_finish extra.
        simpleFinish = intent.getBooleanExtra("simple_finish", false)

        patternView = findViewById<LockPatternView>(R.id.mLocusPassWordView)

        patternView!!.setOnCompleteListener(SafeLoginListener(this))
    }

    /**
     * Runs on every start, so a pattern saved while away is picked up when the screen returns; the
     * click listener for setting one is attached only when none is stored.
     */
    override fun onStart() {
        super.onStart()
        val noSetPassword = findViewById<View>(R.id.tvNoSetPassword)
        val loginToast = findViewById<TextView>(R.id.login_toast)
        if (!patternView!!.hasPassword()) {
            patternView!!.visibility = View.GONE
            noSetPassword.visibility = View.VISIBLE
            loginToast.setText(R.string.lock_set_password)
            noSetPassword.setOnClickListener(SetPasswordClickListener(this))
        } else {
            loginToast.setText(R.string.lock_set_password)

            patternView!!.visibility = View.VISIBLE
            noSetPassword.visibility = View.GONE
        }
    }
}
