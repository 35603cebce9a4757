package com.brivovan.wispvod.activity

import com.brivovan.wispvod.db.AccessibilityStore
import lib.dialogs.core.DialogHolder

internal class DurationInputCallback(private val autoVideoAdapter: AutoVideoActivity.AutoVideoListAdapter, private val store: AccessibilityStore) : (DialogHolder, CharSequence) -> Unit {

    override fun invoke(dialog: DialogHolder, input: CharSequence) {
        val data = input.toString()
        // Input must be a plain integer; text such as "1.5" throws NumberFormatException before
        // anything is saved.
        store.duration = Integer.parseInt(data)
        store.save()
        autoVideoAdapter.notifyDataSetChanged()
    }
}
