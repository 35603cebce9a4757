package com.brivovan.wispvod.activity

import com.brivovan.utils.PlayHelper
import com.brivovan.wispvod.parser.VodUrlParser
import lib.dialogs.core.DialogHolder

internal class VideoReverseOpenAction(private val activity: VideoReverseActivity) : (DialogHolder) -> Unit {

    override fun invoke(dialog: DialogHolder) {
        val context = activity.mContext
        // mTargetPath is read when OK is pressed, not when the action is built.
        val vod = VodUrlParser.parseNormalUrl(activity.mTargetPath)
        PlayHelper.play(context, vod)
    }
}
