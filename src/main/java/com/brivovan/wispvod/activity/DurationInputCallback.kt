package com.brivovan.wispvod.activity

import com.brivovan.wispvod.db.AccessibilityStore
import com.afollestad.materialdialogs.MaterialDialog

internal class DurationInputCallback(private val autoVideoAdapter: AutoVideoActivity.AutoVideoListAdapter, private val store: AccessibilityStore) : (MaterialDialog, CharSequence) -> Unit {

    override fun invoke(dialog: MaterialDialog, input: CharSequence) {
        val data = input.toString()
        // Input must be a plain integer; text such as "1.5" throws NumberFormatException before
        // anything is saved.
        store.duration = Integer.parseInt(data)
        store.save()
        autoVideoAdapter.notifyDataSetChanged()
    }
}
