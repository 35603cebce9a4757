package com.brivovan.wispvod.activity

import android.view.View
import com.brivovan.ui.components.PlayerWebView
import com.brivovan.wispvod.ViewIds

internal class RefreshClickListener(private val activity: LinkActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.findViewById<PlayerWebView>(ViewIds.webView).reload()
    }
}
