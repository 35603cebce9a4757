/*
 * Answers the update dialog for the main activity: exit finishes the activity only when the
 * checker's needUpdate is 2, and retry queues a download on that same checker.
 */
package com.brivovan.wispvod

import com.brivovan.ui.components.UpdateDialog
import com.brivovan.update.UpdateManager

class MainExitCallback internal constructor(private val activity: MainActivity) : UpdateDialog.Callback {

    override fun onExit() {
        if (MainActivity.getUpdateChecker(activity)!!.needUpdate == 2) {
            activity.finish()
        }
    }

    override fun onRetry() {
        val updateManager = MainActivity.getUpdateChecker(activity)!!
        updateManager.setAction(UpdateManager.ACTION_START_DOWNLOAD)
        updateManager.requestExitWhenIdle()
    }
}
