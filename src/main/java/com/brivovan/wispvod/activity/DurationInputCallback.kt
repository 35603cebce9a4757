package com.brivovan.wispvod.activity

import com.brivovan.wispvod.db.AccessibilityStore
import com.afollestad.materialdialogs.MaterialDialog

internal class DurationInputCallback(private val autoVideoAdapter: AutoVideoActivity.AutoVideoListAdapter, private val store: AccessibilityStore) : (MaterialDialog, CharSequence) -> Unit {

    override fun invoke(dialog: MaterialDialog, input: CharSequence) {
        val data = input.toString()
        // Input must be a plain integer; other text, such as "1.5" or a number too large for an
        // Int, saves nothing.
        store.duration = data.toIntOrNull() ?: return
        store.save()
        autoVideoAdapter.notifyDataSetChanged()
    }
}
