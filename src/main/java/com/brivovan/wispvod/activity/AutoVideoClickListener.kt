package com.brivovan.wispvod.activity

import android.view.View
import com.brivovan.wispvod.db.AccessibilityStore
import adapter.ItemMarker

internal class AutoVideoClickListener(private val adapter: AutoVideoActivity.AutoVideoListAdapter,
                                      private val accessibilityStore: ItemMarker) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The item is held as ItemMarker but must be an AccessibilityStore; any other subtype
        // throws ClassCastException here.
        AutoVideoActivity.AutoVideoListAdapter.editStore(adapter, accessibilityStore as AccessibilityStore)
    }
}
