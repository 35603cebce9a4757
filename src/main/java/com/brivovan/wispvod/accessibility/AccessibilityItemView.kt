/*
 * List row view for an AccessibilityStore. Inflation happens once in init, and setData rebinds the
 * same children, so one instance can serve any row.
 */
package com.brivovan.wispvod.accessibility

import adapter.ItemMarker
import android.content.Context
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import com.brivovan.wispvod.R
import com.brivovan.wispvod.db.AccessibilityStore

/**
 * A row of the auto-video list: the store's name, its seconds and a switch that saves its flag.
 */
class AccessibilityItemView(context: Context) : LinearLayout(context) {

    init {
        View.inflate(context, R.layout.accessibility_item, this)
    }

    fun setData(item: ItemMarker?) {
        // The item must be an AccessibilityStore; anything else, or null, throws.
        val store = item as AccessibilityStore
        findViewById<TextView>(R.id.title).text = store.name
        findViewById<TextView>(R.id.durationText).text = store.duration.toString()
        val switch = findViewById<CompoundButton>(R.id.rightSwitch)
        // Cleared first, so showing a recycled row's state saves nothing.
        switch.setOnCheckedChangeListener(null)
        switch.isChecked = store.isEnabled
        // A new listener on each bind ties the switch to this row's store.
        switch.setOnCheckedChangeListener(AccessibilityToggleListener(store))
    }
}
