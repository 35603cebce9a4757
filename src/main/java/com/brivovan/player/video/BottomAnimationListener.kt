/*
 * Hides the bottom bar view by setting it to GONE when an animation finishes, so the bar leaves
 * the layout once it has slid out.
 */
package com.brivovan.player.video

import android.view.View
import android.view.animation.Animation
import android.widget.RelativeLayout
import com.brivovan.ui.base.AnimationEndAdapter
import com.brivovan.wispvod.ViewIds

class BottomAnimationListener(private val viewItem: VideoViewItem) : AnimationEndAdapter() {

    override fun onAnimationEnd(animation: Animation) {
        super.onAnimationEnd(animation)
        (viewItem.getChildView(ViewIds.bottomView) as RelativeLayout).visibility = View.GONE
    }
}
