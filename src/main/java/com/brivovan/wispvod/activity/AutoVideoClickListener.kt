package com.brivovan.wispvod.activity

import android.view.View
import com.brivovan.wispvod.db.AccessibilityStore
import lib.common.db.model.DeviceItem

internal class AutoVideoClickListener(private val autoVideoActivity: AutoVideoActivity.AutoVideoListAdapter,
                                      private val accessibilityStore: DeviceItem) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The item is held as DeviceItem but must be an AccessibilityStore; any other subtype
        // throws ClassCastException here.
        autoVideoActivity.showDurationInput(accessibilityStore as AccessibilityStore)
    }
}
