/*
 * Checks each completed pattern on the safe-login screen. A match marks FileBrowserHelper as
 * unlocked and closes the activity; a mismatch shows a toast and clears the view for another try.
 */
package com.brivovan.lock.pattern

import android.content.Intent
import android.widget.Toast
import com.brivovan.utils.FileBrowserHelper
import com.brivovan.wispvod.MainActivity
import com.brivovan.wispvod.R

internal class SafeLoginListener(private val activity: SafeLoginActivity) : LockPatternView.OnCompleteListener {
    override fun onComplete(password: String) {
        if (activity.patternView!!.checkPassword(password)) {
            FileBrowserHelper.setUnlocked(true)
            // With simpleFinish the activity only closes; otherwise MainActivity is started first.
            if (!activity.simpleFinish) {
                val intent = Intent(activity, MainActivity::class.java)
                activity.startActivity(intent)
            }
            activity.finish()
        } else {
            Toast.makeText(activity,
                    R.string.lock_verify_failed, Toast.LENGTH_SHORT).show()
            activity.patternView!!.clearPatternDelayed()
        }

    }
}
