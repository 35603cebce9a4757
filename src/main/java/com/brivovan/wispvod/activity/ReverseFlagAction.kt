package com.brivovan.wispvod.activity

import com.brivovan.utils.DefaultPreferences
import lib.dialogs.core.DialogHolder

internal class ReverseFlagAction(private val activity: VideoReverseActivity) : (DialogHolder) -> Unit {

    override fun invoke(dialog: DialogHolder) {
        // Stores reverse=true in default preferences once the user confirms.
        DefaultPreferences.getDefault(activity.mContext).putBoolean("reverse", true)
    }
}
