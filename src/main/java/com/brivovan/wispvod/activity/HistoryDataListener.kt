package com.brivovan.wispvod.activity

import com.brivovan.wispvod.history.HistoryCache

internal class HistoryDataListener(private val adapter: HistoryAdapter) : HistoryCache.DataListener {
    override fun dataChanged() {
        adapter.notifyDataSetChanged()
    }
}
