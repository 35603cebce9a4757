/*
 * Screen for setting the lock pattern. Completed patterns go to SetPasswordListener, which reads
 * and updates the internal fields below. The Save and Reset buttons go to SaveClickListener and
 * ResetClickListener. If a pattern is already stored, the user must redraw it first.
 */
package com.brivovan.lock.pattern

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Toast
import com.brivovan.wispvod.R
import com.brivovan.wispvod.ViewIds
import com.brivovan.wispvod.activity.WispVodBaseActivity

class SetPasswordActivity : WispVodBaseActivity() {


    /**
     * While true, a completed pattern must match the stored one before any new pattern counts. It
     * is cleared when no pattern is stored, and after a successful check.
     */
    internal var verifyStored = true

    /**
     * Last pattern drawn; emptied after every check, pass or fail, so only a pattern drawn
     * afterwards can be saved.
     */
    internal var password: String? = null

    /**
     * Taken from the need_login extra; when true, the button row is visible from the start.
     */
    internal var needLogin: Boolean = false

    /**
     * Becomes true after the stored pattern is verified without need_login, so Save then just
     * finishes.
     */
    internal var fromSafeLogin: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setpassword)
        getSwipeBackLayout().setEnableGesture(false)
        needLogin = intent.getBooleanExtra("need_login", false)
        if (needLogin) {
            findViewById<LinearLayout>(ViewIds.buttonLayout).visibility = View.VISIBLE
        }
        findViewById<LockPatternView>(ViewIds.locusPassWordView).setOnCompleteListener(SetPasswordListener( this))
        bindButtons()
        if (!findViewById<LockPatternView>(ViewIds.locusPassWordView).hasPassword()) {
            verifyStored = false
            showToast(R.string.lock_set_password)
        }
    }

    private fun bindButtons() {
        findViewById<Button>(ViewIds.btnSave).setOnClickListener(SaveClickListener( this))
        findViewById<Button>(ViewIds.btnReset).setOnClickListener(ResetClickListener( this))
    }

    internal fun showToast(id: Int) {
        Toast.makeText(this, id, Toast.LENGTH_SHORT).show()
    }

    override fun checkLogin(): Boolean {
        return false
    }

    companion object

}
