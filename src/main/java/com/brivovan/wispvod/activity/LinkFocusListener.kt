/*
 * Shows the activity's link list while the watched view has focus and makes it INVISIBLE when
 * focus leaves, so the list keeps its layout space.
 */
package com.brivovan.wispvod.activity

import android.view.View
import android.widget.ListView
import com.brivovan.wispvod.ViewIds

internal class LinkFocusListener(private val activity: LinkActivity) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            activity.findViewById<ListView>(ViewIds.linkListView)
                .visibility = View.VISIBLE
        } else {
            activity.findViewById<ListView>(ViewIds.linkListView)
                .visibility = View.INVISIBLE
        }
    }
}
