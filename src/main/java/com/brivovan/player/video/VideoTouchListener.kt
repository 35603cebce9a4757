package com.brivovan.player.video

import android.view.MotionEvent
import android.view.View

class VideoTouchListener(private val viewItem: VideoViewItem) : View.OnTouchListener {

    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        val currentX = event.x
        val currentY = event.y
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // The last X and Y are kept here, and each move is measured from them.
                viewItem.startVolume = currentX
                viewItem.startBrightness = currentY
                viewItem.startSeekPosition = currentX.toInt()
                viewItem.touchStartX = currentY.toInt()
            }

            MotionEvent.ACTION_MOVE -> {
                val volumeDiff = currentX - viewItem.startVolume
                val brightnessDiff = currentY - viewItem.startBrightness
                val offset = Math.abs(volumeDiff)
                val offsetY = Math.abs(brightnessDiff)
                // true for a vertical gesture, false for a horizontal one, null when too small
                var isSeek: Boolean? = null
                // If both axes pass dpOffset, the larger one wins. If only one passes, that axis
                // is used. If neither passes, isSeek stays null.
                if (offset > viewItem.dpOffset && offsetY > viewItem.dpOffset) {
                    isSeek = offset < offsetY
                } else if (offset < viewItem.dpOffset && offsetY > viewItem.dpOffset) {
                    isSeek = true
                } else if (offset > viewItem.dpOffset && offsetY < viewItem.dpOffset) {
                    isSeek = false
                }
                // Returning here leaves the reference point unchanged, so small moves add up until
                // one axis passes dpOffset.
                if (isSeek == null) return true
                if (isSeek) {
                    // A vertical drag changes brightness on the left half of the screen and volume
                    // on the right. Dragging down (positive Y) lowers it.
                    if (currentX < viewItem.screenWidth / 2) {
                        when {
                            brightnessDiff > 0 -> viewItem.decreaseBrightness(offsetY)
                            brightnessDiff < 0 -> viewItem.increaseBrightness(offsetY)
                        }
                    } else {
                        when {
                            brightnessDiff > 0 -> viewItem.decreaseVolume(offsetY)
                            brightnessDiff < 0 -> viewItem.increaseVolume(offsetY)
                        }
                    }
                } else {
                    when {
                        volumeDiff > 0 -> viewItem.fastForwardBy(offset)
                        volumeDiff < 0 -> viewItem.rewindBy(offset)
                    }
                }
                // Moving the reference makes the next step relative to this event, not to the
                // press.
                viewItem.startVolume = currentX
                viewItem.startBrightness = currentY
            }

            MotionEvent.ACTION_UP -> {
                if (Math.abs(currentX - viewItem.startSeekPosition) > viewItem.dpOffset ||
                    Math.abs(currentY - viewItem.touchStartX) > viewItem.dpOffset) {
                    // A press that moved past dpOffset counts as a drag and skips the toggle. The
                    // flag is reset below for the next touch.
                    viewItem.touchEnabled = false
                }
                viewItem.startVolume = 0f
                viewItem.startBrightness = 0f
                viewItem.startSeekPosition = 0
                if (viewItem.touchEnabled) viewItem.toggleBottomBar()
                viewItem.touchEnabled = true
            }
        }
        return true
    }
}
