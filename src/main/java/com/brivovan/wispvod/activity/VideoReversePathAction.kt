package com.brivovan.wispvod.activity

import lib.dialogs.core.DialogHolder

internal class VideoReversePathAction(private val activity: VideoReverseActivity, private val path: String) : (DialogHolder) -> Unit {

    override fun invoke(dialog: DialogHolder) {
        // Only the path is passed; no name is given here.
        activity.reverse(path)
    }
}
