/*
 * Forwards a click to the item's toolbar listener, passing the item's decoder text view, and does
 * nothing when no listener is set.
 */
package com.brivovan.player.video

import android.view.View
import android.widget.TextView

internal class DecoderClickListener internal constructor(private val item: VideoViewItem) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        item.toolbarEventListener?.let {
            val view = item.getChildView(com.brivovan.wispvod.ViewIds.decoderText) as TextView?
            it.onToolbarClick(view)
        }
    }
}
