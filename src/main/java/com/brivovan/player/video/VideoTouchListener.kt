/*
 * Maps touch gestures on the video area to player actions through the shared VideoViewItem. A
 * vertical drag on the left half changes brightness, on the right half changes volume, and a
 * horizontal drag seeks. A release close to the press point toggles the bottom bar. State is kept
 * in VideoViewItem fields across events: lastX/lastY for move deltas, downX/downY and isTap for
 * tap detection.
 */
package com.brivovan.player.video

import android.view.MotionEvent
import android.view.View

class VideoTouchListener(private val viewItem: VideoViewItem) : View.OnTouchListener {

    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        val currentX = event.x
        val currentY = event.y
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // lastX/lastY follow the finger for deltas, while downX/downY keep the press point
                // for the tap check on release.
                viewItem.lastX = currentX
                viewItem.lastY = currentY
                viewItem.downX = currentX.toInt()
                viewItem.downY = currentY.toInt()
            }

            MotionEvent.ACTION_MOVE -> {
                val diffX = currentX - viewItem.lastX
                val diffY = currentY - viewItem.lastY
                val offset = Math.abs(diffX)
                val offsetY = Math.abs(diffY)
                // true for a vertical gesture, false for a horizontal one, null when too small
                var isVertical: Boolean? = null
                // If both axes pass dpOffset, the larger one wins. If only one passes, that axis
                // is used. If neither passes, isVertical stays null.
                if (offset > viewItem.dpOffset && offsetY > viewItem.dpOffset) {
                    // The larger offset wins; for example, offset 30 and offsetY 40 with dpOffset
                    // 20 counts as vertical.
                    isVertical = offset < offsetY
                } else if (offset < viewItem.dpOffset && offsetY > viewItem.dpOffset) {
                    isVertical = true
                } else if (offset > viewItem.dpOffset && offsetY < viewItem.dpOffset) {
                    isVertical = false
                }
                // A value exactly equal to dpOffset also lands here; the event is still consumed.
                if (isVertical == null) return true
                if (isVertical) {
                    // The left half of the screen controls brightness and the right half controls
                    // volume.
                    if (currentX < viewItem.screenWidth / 2) {
                        when {
                            // A positive diffY means the finger moved down, so the value is
                            // lowered.
                            diffY > 0 -> viewItem.decreaseBrightness(offsetY)
                            diffY < 0 -> viewItem.increaseBrightness(offsetY)
                        }
                    } else {
                        when {
                            diffY > 0 -> viewItem.decreaseVolume(offsetY)
                            diffY < 0 -> viewItem.increaseVolume(offsetY)
                        }
                    }
                } else {
                    when {
                        diffX > 0 -> viewItem.fastForwardBy(offset)
                        diffX < 0 -> viewItem.rewindBy(offset)
                    }
                }
                // The anchor is updated only after a handled move, so small moves keep adding up
                // until one axis passes dpOffset.
                viewItem.lastX = currentX
                viewItem.lastY = currentY
            }

            MotionEvent.ACTION_UP -> {
                // A release farther than dpOffset from the press point on either axis is not a
                // tap.
                if (Math.abs(currentX - viewItem.downX) > viewItem.dpOffset ||
                    Math.abs(currentY - viewItem.downY) > viewItem.dpOffset) {
                    viewItem.isTap = false
                }
                viewItem.lastX = 0f
                viewItem.lastY = 0f
                viewItem.downX = 0
                if (viewItem.isTap) viewItem.toggleBottomBar()
                // Resets isTap so the next gesture starts out as a possible tap.
                viewItem.isTap = true
            }
        }
        return true
    }
}
