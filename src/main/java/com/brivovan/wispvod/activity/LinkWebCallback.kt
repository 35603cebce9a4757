/*
 * Reacts to events from the player web view on the link page. Parsed page source updates the
 * activity's title and video URL, loaded URLs are echoed into the address field, and loaded
 * resources are forwarded. Source events post message 1 to the activity handler with the HTML as
 * obj, and resource events post message 0 with the URL.
 */
package com.brivovan.wispvod.activity

import android.text.TextUtils
import android.widget.EditText
import com.brivovan.ui.components.PlayerWebView
import com.brivovan.utils.DebugLog
import com.brivovan.wispvod.ViewIds
import org.jsoup.Jsoup
import org.jsoup.nodes.Document

// 定义网页加载监听器
class LinkWebCallback(private val activity: LinkActivity) : PlayerWebView.SourceLoadListener {
    /**
     * 网页源码加载完成回调函数，提取目标数据进行显示
     */
    override fun onSourceLoaded(html: String) {
        DebugLog.info("source loaded:$html")
        // 解析网页，提取标题
        var doc: Document? = null
        doc = Jsoup.parse(html)
        if (doc != null) {
            var target = doc.getElementsByTag("title")
            // Only the first title element is used. It is cut to titleLimit characters, so
            // with a limit of 20 a 30-character title keeps its first 20.
            if (target != null && target.size > 0) {
                activity.pageTitle = target[0].text()
                if (activity.pageTitle.length > activity.titleLimit) {
                    activity.pageTitle = activity.pageTitle.substring(0, activity.titleLimit)
                }
            }
            // Only the src of the first source element inside a video element is used. A later
            // onTargetValue with route video replaces it.
            target = doc.getElementsByTag("video")
            if (target != null && target.size > 0) {
                target = target.select("source")
                if (target != null && target.size > 0) {
                    val src = doc.getElementsByTag("video").select("source").first()
                    val url = src.attr("src")
                    DebugLog.info("source play url:$url")
                    activity.videoUrl = url
                }
            }
        }
        // Message 1 is sent even when no title or video was found.
        val completeMsg = activity.handler.obtainMessage(1)
        completeMsg.obj = html
        activity.handler.sendMessage(completeMsg)
    }

    override fun shouldInjectSource(url: String): Boolean {
        // 设置地址
        if (!url.contains(".m3u8") && !TextUtils.isEmpty(url)) {
            val urlInput = activity.findViewById<EditText>(ViewIds.addrText)
            urlInput.setText(url)
        }
        return false
    }

    override fun onTargetValue(route: String, value: String) {
        // 视频来源加载
        if ("video" == route) {
            activity.videoUrl = value
        } else if ("frame" == route) {
        }
    }

    override fun onResourceLoaded(url: String) {
        DebugLog.info("resourceLoaded:$url")
        val lMsg = activity.handler.obtainMessage(0)
        lMsg.obj = url
        activity.handler.sendMessage(lMsg)
    }
}
