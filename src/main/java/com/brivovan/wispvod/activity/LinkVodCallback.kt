/*
 * Receives batches of collected play URLs. Each non-empty batch is appended to the activity's
 * video adapter, and message 0 is posted to the activity handler with the batch as JSON text;
 * empty batches and the isLast flag are ignored.
 */
package com.brivovan.wispvod.activity

import android.util.Log
import com.alibaba.fastjson.JSONArray
import adapter.JsonArrayAdapter
import com.brivovan.wispvod.vod.VodUrlCollector

/**
 * 定义播放地址收集回调函数
 */
internal class LinkVodCallback(private val activity: LinkActivity) : VodUrlCollector.ResultListener {
    // 发现播放地址时调用
    override fun onResult(urlArray: JSONArray, isLast: Boolean) {
        if (urlArray.size > 0) {
            Log.i("", "get vod url:$urlArray")
            val adapter: JsonArrayAdapter = activity.videoAdapter!!
            adapter.addAll(urlArray)
            activity.handler.sendMessage(activity.handler.obtainMessage(0, urlArray.toString()))
        }
    }
}
