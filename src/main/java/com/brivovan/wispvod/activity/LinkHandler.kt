/*
 * Handles messages about page content for the link activity. What 0 records only the first URL
 * found in a string. What 1 records every URL found in the page content, and when the web view's
 * current URL is not yet in the history it pushes that URL and restarts the sniffer in mode 2 on
 * the content. What 2 asks the web view to load its page source.
 */
package com.brivovan.wispvod.activity

import android.os.Handler
import android.os.Message
import com.brivovan.ui.components.PlayerWebView
import com.brivovan.utils.UrlUtils
import com.brivovan.wispvod.ViewIds
import com.brivovan.wispvod.vod.VodParser

class LinkHandler(private val activity: LinkActivity) : Handler() {
    override fun handleMessage(msg: Message) {
        when (msg.what) {
            0 -> {
                val urls = VodParser.findUrls(msg.obj as String)
                if (urls.size > 0) {
                    activity.recordDetectedUrl(urls[0])
                }
            }
            1 -> {
                val content = msg.obj as String
                val history = activity.urlHistory

                // Because of this check, a page URL starts the sniffer only while it is absent
                // from the history.
                if (!history.contains(activity.findViewById<PlayerWebView>(ViewIds.webView).url)) {
                    history.push(activity.findViewById<PlayerWebView>(ViewIds.webView).url)
                    val loader = activity.snifferThread
                    loader!!.collector.clear()
                    loader.setMode(2)
                    loader.setSource(content)
                    loader.schedule()
                }

                for (url in VodParser.findUrls(content)) {
                    val innerUrl = UrlUtils.resolve(url)
                    activity.recordDetectedUrl(innerUrl)
                }
            }
            2 -> activity.findViewById<PlayerWebView>(ViewIds.webView)?.loadPageSource()
        }
    }
}
