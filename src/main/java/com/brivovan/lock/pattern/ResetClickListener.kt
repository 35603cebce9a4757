/*
 * Clears the pattern on the activity's lock pattern view, via clearPatternDelayed, when the reset
 * button is clicked.
 */
package com.brivovan.lock.pattern

import android.view.View
import com.brivovan.wispvod.ViewIds

internal class ResetClickListener(private val activity: SetPasswordActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.findViewById<LockPatternView>(ViewIds.locusPassWordView).clearPatternDelayed()
    }

}
