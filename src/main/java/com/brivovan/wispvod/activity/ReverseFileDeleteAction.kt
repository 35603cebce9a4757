package com.brivovan.wispvod.activity

import java.io.File
import lib.dialogs.core.DialogHolder

internal class ReverseFileDeleteAction(private val activity: VideoReverseActivity, private val file: File, private val name: String, private val path: String) : (DialogHolder) -> Unit {

    override fun invoke(dialog: DialogHolder) {
        // Runs on confirmation: removes the existing file, then reverses again under the same name
        // and path.
        file.delete()
        activity.reverse(name, path)
    }
}
