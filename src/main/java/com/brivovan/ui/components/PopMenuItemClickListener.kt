/*
 * Forwards a tap on a row's pop-up menu item to the adapter's menu callback, together with the
 * row's JSON, then calls NKButtonGroup.hideAll.
 */
package com.brivovan.ui.components

import android.view.View

class PopMenuItemClickListener(private val adapter: HistoryFragment.HistoryAdapter,
                               private val group: NKButtonGroup) : NKButtonGroup.ItemClickListener {
    override fun onItemClick(itemView: View) {
        adapter.getMenuCallback()!!.bindView(itemView, group.tag!!)
        NKButtonGroup.hideAll()
    }
}
