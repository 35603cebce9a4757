package com.brivovan.wispvod.activity

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ListView
import com.brivovan.wispvod.ViewIds

internal class LinkHideListRunnable(private val activity: LinkActivity) : Runnable {

    override fun run() {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Hides the list only when the input method is not active; INVISIBLE keeps its layout
        // space.
        if (!imm.isActive) {
            activity.findViewById<ListView>(ViewIds.linkListView).visibility = View.INVISIBLE
        }
    }
}
