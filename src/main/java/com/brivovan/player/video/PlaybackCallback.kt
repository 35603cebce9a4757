/*
 * Updates the shared VideoViewItem's controls from playback reports sent by the video view.
 * onStateChanged reacts to a few integer state codes by toggling the loading indicator, the play
 * button icon and the labels. onProgress keeps the time text and seek bar in step, except while
 * the user is dragging the bar. Errors are declined by returning false.
 */
package com.brivovan.player.video

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.brivovan.ui.video.PlaybackControl
import com.brivovan.wispvod.R
import com.brivovan.wispvod.ViewIds

class PlaybackCallback(private val viewItem: VideoViewItem) : PlaybackControl.PlaybackListener {

    override fun onStateChanged(state: Int) {
        // state codes as reported by the video view
        when (state) {
            -1, 6 -> {
                // Clears the dragging flag so that onProgress updates resume.
                viewItem.setUserSeeking(false)
                viewItem.setProgressBarVisible(View.INVISIBLE)
            }

            2 -> {
                // Starts playback and applies a saved start position only when it is nonzero.
                viewItem.setProgressBarVisible(View.INVISIBLE)
                viewItem.getVideoView()!!.start()
                if (viewItem.startSeekProgress != 0) {
                    viewItem.getVideoView()!!.seekTo(viewItem.startSeekProgress.toLong())
                }
                // Removing before posting leaves a single pending hide, which fires 5000 ms after
                // this point.
                viewItem.handler.removeCallbacks(viewItem.hideBarsRunnable)
                viewItem.handler.postDelayed(viewItem.hideBarsRunnable, 5000L)
                if (!viewItem.isLive()) {
                    // The duration label is filled only when the duration is positive, and
                    // setDurationSet stops onProgress from writing it again.
                    if (viewItem.getVideoView()!!.durationL > 0) {
                        viewItem.setDurationSet(true)
                        (viewItem.getChildView(ViewIds.durationText) as TextView).text =
                            viewItem.formatTime(viewItem.getVideoView()!!.duration.toLong())
                    }
                }
                (viewItem.getChildView(ViewIds.playBtn) as ImageView).setImageResource(R.drawable.player_btn_on)
            }

            5 -> {
                viewItem.setProgressBarVisible(View.INVISIBLE)
                (viewItem.getChildView(ViewIds.playBtn) as ImageView).setImageResource(R.drawable.player_btn_down)
                (viewItem.getChildView(ViewIds.playText) as TextView).text = "00:00"
                // For a live stream the seek bar is pinned at 100.
                if (viewItem.isLive()) {
                    (viewItem.getChildView(ViewIds.seekBar) as NKSeekBar).progress = 100
                }
            }
        }
    }

    override fun onProgress(position: Int, duration: Int, buffered: Int) {
        // Skips the update while the user drags, so SeekListener's preview time is not
        // overwritten; zero or negative values are ignored.
        if (position <= 0 || duration <= 0 || viewItem.isUserSeeking()) return
        (viewItem.getChildView(ViewIds.playText) as TextView).text = viewItem.formatTime(position.toLong())
        // Integer percent; for example, position 30000 of duration 120000 gives 25.
        val progressPercent = position * 100 / duration
        (viewItem.getChildView(ViewIds.seekBar) as NKSeekBar).progress = progressPercent
        // Once the position reaches the last unit before the duration, the text and bar are reset
        // to their starting values.
        if (position > duration - 1) {
            (viewItem.getChildView(ViewIds.playText) as TextView).setText(R.string.player_default_time)
            (viewItem.getChildView(ViewIds.seekBar) as NKSeekBar).progress = 0
        }
        if (!viewItem.isDurationSet()) {
            (viewItem.getChildView(ViewIds.durationText) as TextView).text = viewItem.formatTime(duration.toLong())
        }
        (viewItem.getChildView(ViewIds.seekBar) as NKSeekBar).setSecondaryProgress(buffered)
    }

    /**
     * Returning false leaves the error unhandled here.
     */
    override fun onError(code: Int, extra: Int): Boolean = false
}
