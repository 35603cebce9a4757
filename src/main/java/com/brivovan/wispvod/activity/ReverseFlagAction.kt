/*
 * Dialog action that sets the boolean preference reverse to true in the default preferences,
 * applied asynchronously, when called.
 */
package com.brivovan.wispvod.activity

import com.brivovan.utils.DefaultPreferences
import com.afollestad.materialdialogs.MaterialDialog

internal class ReverseFlagAction(private val activity: VideoReverseActivity) : (MaterialDialog) -> Unit {

    override fun invoke(dialog: MaterialDialog) {
        DefaultPreferences.getDefault(activity.context).edit().putBoolean("reverse", true).apply()
    }
}
