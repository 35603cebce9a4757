package com.brivovan.wispvod.activity

import java.io.File
import com.afollestad.materialdialogs.MaterialDialog

internal class ReverseFileDeleteAction(private val activity: VideoReverseActivity, private val file: File, private val name: String, private val path: String) : (MaterialDialog) -> Unit {

    override fun invoke(dialog: MaterialDialog) {
        // Runs on confirmation: removes the existing file, then reverses again under the same name
        // and path.
        file.delete()
        activity.sendReverseRequest(name, path)
    }
}
