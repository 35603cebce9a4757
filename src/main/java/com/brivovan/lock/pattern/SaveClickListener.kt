/*
 * Handles the Save button on the set-password screen. A non-empty activity.password is stored with
 * savePassword, the view is cleared, a toast confirms and the activity closes. Otherwise the view
 * is only cleared and a warning is shown.
 */
package com.brivovan.lock.pattern

import android.content.Intent
import android.view.View
import app.util.StringUtils
import com.brivovan.wispvod.R
import com.brivovan.wispvod.ViewIds

internal class SaveClickListener(private val activity: SetPasswordActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        if (StringUtils.isNotEmpty(activity.password)) {
            activity.findViewById<LockPatternView>(ViewIds.locusPassWordView).savePassword(activity.password!!)
            activity.findViewById<LockPatternView>(ViewIds.locusPassWordView).clearPatternDelayed()
            activity.showToast(R.string.lock_new_pattern_ok)
            // fromSafeLogin is set by SetPasswordListener after a passed check; only when it is
            // false is SafeLoginActivity opened.
            if (!activity.fromSafeLogin) {
                activity.startActivity(Intent(activity, SafeLoginActivity::class.java))
            }
            activity.finish()

        } else {
            activity.findViewById<LockPatternView>(ViewIds.locusPassWordView).clearPatternDelayed()
            activity.showToast(R.string.lock_pattern_null)
        }

    }
}
