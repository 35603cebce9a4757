/*
 * Turns seek bar drags into seeks on the video view. While the user drags, a preview time is shown
 * and the user-seeking flag is set. On release, the hide-bars timer is rescheduled and the video
 * seeks.
 */
package com.brivovan.player.video

import android.widget.SeekBar
import android.widget.TextView
import com.brivovan.wispvod.ViewIds

class SeekListener(private val viewItem: VideoViewItem) : SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        if (fromUser) {
            viewItem.setUserSeeking(true)
            val duration = viewItem.getVideoView()!!.durationL
            // Percent times duration, divided by 100 and then by 1000; for example, 50 of 120000
            // gives 60.
            val toPosition = seekBar.progress * duration / 100 / 1000
            (viewItem.getChildView(ViewIds.playText) as TextView).text = viewItem.formatTime(toPosition)
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        viewItem.handler.removeCallbacks(viewItem.hideBarsRunnable)
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        viewItem.handler.postDelayed(viewItem.hideBarsRunnable, 5000L)
        val duration = viewItem.getVideoView()!!.durationL
        // Same scaling without the /1000; for example, 50 of 120000 seeks to 60000.
        val toPosition = seekBar.progress * duration / 100
        viewItem.getVideoView()!!.seekTo(toPosition)
    }
}
