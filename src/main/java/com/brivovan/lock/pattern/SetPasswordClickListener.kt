/*
 * Click handler on the lock screen that opens the set-password screen and passes on whether login
 * is required.
 */
package com.brivovan.lock.pattern

import android.content.Intent
import android.view.View

internal class SetPasswordClickListener(private val activity: SafeLoginActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        val intent = Intent(activity, SetPasswordActivity::class.java)
        // A missing extra counts as false, so the new screen always gets an explicit value.
        intent.putExtra("need_login", activity.intent.getBooleanExtra("need_login", false))
        activity.startActivity(intent)
        // Save opens a fresh lock screen, so this one is not kept under it.
        activity.finish()
    }
}
