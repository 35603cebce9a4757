package com.brivovan.wispvod.activity

import java.io.File
import com.afollestad.materialdialogs.MaterialDialog

internal class ReverseFileDeleteAction(private val activity: VideoReverseActivity, private val file: File, private val pathName: String, private val payload: String) : (MaterialDialog) -> Unit {

    override fun invoke(dialog: MaterialDialog) {
        // Runs on confirmation: removes the existing file, then sends the reverse request with the
        // same input path and payload.
        file.delete()
        activity.sendReverseRequest(pathName, payload)
    }
}
