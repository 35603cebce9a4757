/*
 * Clicking the bound view stops the page load in the LinkActivity's PlayerWebView, which it finds
 * by ViewIds.webView.
 */
package com.brivovan.wispvod.activity

import android.view.View
import com.brivovan.ui.components.PlayerWebView
import com.brivovan.wispvod.ViewIds

internal class LinkActivityStopListener(private val activity: LinkActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        val webView = activity.findViewById<PlayerWebView>(ViewIds.webView)!!
        webView.stopLoading()
    }
}
