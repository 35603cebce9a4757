/*
 * Handles each completed pattern on the set-password screen. Every pattern is first kept in
 * activity.password. While verifyStored is true, it is also checked against the stored pattern. A
 * match turns the check off, so later patterns are only recorded; a mismatch warns, clears the
 * view and empties password.
 */
package com.brivovan.lock.pattern

import android.view.View
import android.widget.LinearLayout
import com.brivovan.wispvod.R
import com.brivovan.wispvod.ViewIds

internal class SetPasswordListener(private val activity: SetPasswordActivity) : LockPatternView.OnCompleteListener {
    override fun onComplete(password: String) {
        activity.password = password
        if (activity.verifyStored) {
            if (activity.findViewById<LockPatternView>(ViewIds.locusPassWordView).checkPassword(password)) {
                // Without need_login, the button row appears only now, and password is emptied so
                // the verifying pattern itself can't be saved.
                if (!activity.needLogin) {
                    activity.password = ""
                    activity.findViewById<LinearLayout>(ViewIds.buttonLayout).visibility = View.VISIBLE
                    activity.fromSafeLogin = true
                } else {
                    activity.showToast(R.string.lock_new_pattern_ok)
                }

                activity.findViewById<LockPatternView>(ViewIds.locusPassWordView).clearPatternDelayed()
                activity.verifyStored = false
            } else {
                activity.showToast(R.string.lock_verify_failed)
                activity.findViewById<LockPatternView>(ViewIds.locusPassWordView).clearPatternDelayed()
                activity.password = ""
            }

        }

    }

}
