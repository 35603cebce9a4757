package com.brivovan.wispvod.activity

import com.brivovan.utils.PlayHelper
import com.brivovan.wispvod.vod.VodParser
import com.afollestad.materialdialogs.MaterialDialog

internal class VideoReverseOpenAction(private val activity: VideoReverseActivity) : (MaterialDialog) -> Unit {

    override fun invoke(dialog: MaterialDialog) {
        val context = activity.context
        // reverseUrl is read when OK is pressed, not when the action is built.
        val vod = VodParser.buildVodJsonFromUrl(activity.reverseUrl)
        PlayHelper.playJson(context, vod)
    }
}
