/*
 * Dialog action that starts reversing the video at the path given when it was built.
 */
package com.brivovan.wispvod.activity

import com.afollestad.materialdialogs.MaterialDialog

internal class VideoReversePathAction(private val activity: VideoReverseActivity, private val path: String) : (MaterialDialog) -> Unit {

    override fun invoke(dialog: MaterialDialog) {
        activity.reverseVideo(path)
    }
}
