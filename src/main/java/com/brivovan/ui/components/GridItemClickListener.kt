/*
 * Routes GridView item clicks to the handler that a cell uses for taps.
 */
package com.brivovan.ui.components

import adapter.GridItemClickHandler
import android.view.View
import android.widget.AdapterView

/**
 * A grid item chosen through the GridView (keys, remote) runs like a tap on its cell.
 */
class GridItemClickListener(private val fragment: MainFragment) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
        // A new handler is built on each click from the fragment's adapter and the chosen
        // position.
        GridItemClickHandler(MainFragment.getMainAdapter(fragment), position).onClick(view)
    }
}
