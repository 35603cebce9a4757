/*
 * Reports an encrypt count on the video-encrypt screen. A count above zero refreshes the list and
 * shows the count tip, otherwise the empty tip is shown, and the prompt view is hidden either way.
 */
package com.brivovan.wispvod.activity

import com.brivovan.wispvod.R
import kotlin.jvm.internal.Ref

class VideoEncryptCountRunnable(private val activity: VideoEncryptActivity, private val countRef: Ref.IntRef) : Runnable {
    override fun run() {
        // The IntRef is read when run() executes, so it reflects updates made after this runnable
        // was built.
        if (countRef.element > 0) {
            activity.refreshList()
            activity.showTipsText(activity.getString(R.string.video_encrypt_tips, "${countRef.element}"))
        } else {
            activity.showTipsRes(R.string.video_empty_tips)
        }
        activity.hidePromptView()
    }

}
