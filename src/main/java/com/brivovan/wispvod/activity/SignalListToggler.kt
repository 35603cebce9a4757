package com.brivovan.wispvod.activity

import android.view.View
import android.widget.ListView
import com.brivovan.player.video.VideoViewItem
import com.brivovan.wispvod.ViewIds

/**
 * Toolbar clicks toggle the signal list between VISIBLE and INVISIBLE; unlike the menu key, this
 * does not request focus for the list.
 */
class SignalListToggler(private val activity: PlayActivity) : VideoViewItem.ToolbarEventListener {

    override fun onToolbarClick(view: View?) {
        if (activity.findViewById<ListView>(ViewIds.signalList).visibility == View.VISIBLE) {
            activity.findViewById<ListView>(ViewIds.signalList).visibility = View.INVISIBLE
        } else {
            activity.findViewById<ListView>(ViewIds.signalList).visibility = View.VISIBLE
        }
    }
}
