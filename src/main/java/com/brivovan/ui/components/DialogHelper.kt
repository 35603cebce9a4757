/*
 * Builds two-button confirmation dialogs from string resource ids.
 */
package com.brivovan.ui.components

import android.content.Context
import com.afollestad.materialdialogs.MaterialDialog

object DialogHelper {

    /**
     * The yes button calls onRetry, the no button onExit.
     */
    @JvmStatic
    fun showConfirmDialog(context: Context, title: Int, message: Int, yes: Int, no: Int, callback: UpdateDialog.Callback) {
        // Title, message and labels are resource ids; the null text arguments leave the ids to
        // supply the words.
        val dialog = MaterialDialog(context)
        dialog.title(title, null)
        dialog.message(message, null, false)
        dialog.positiveButton(yes, null) { callback.onRetry() }
        dialog.negativeButton(no, null) { callback.onExit() }
        dialog.show()
    }
}
