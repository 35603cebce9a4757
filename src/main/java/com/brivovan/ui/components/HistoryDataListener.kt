/*
 * Refills the history fragment's adapter from the shared file history cache whenever that cache
 * reports a change, then redraws the list.
 */
package com.brivovan.ui.components

import com.brivovan.wispvod.history.FileHistoryCache

class HistoryDataListener(private val fragment: HistoryFragment): FileHistoryCache.ChangeListener {
    override fun dataChanged() {
        if (fragment.adapter != null) {
            val adapter_local = fragment.adapter!!
            adapter_local.replaceAll(FileHistoryCache.getInstance().items)
            adapter_local.notifyDataSetChanged()
        }
    }
}
