/*
 * Applies list-loading results to the content list screen on the handler's thread. A loaded
 * message records the activity's file path in the history cache, hides the progress layout and
 * replaces every adapter row with the message's JSONArray. An empty message hides the progress
 * layout and shows a toast whose text depends on the activity's load type. Any other message code
 * does nothing.
 */
package com.brivovan.wispvod.activity

import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.Toast
import com.alibaba.fastjson.JSONArray
import com.brivovan.wispvod.R
import com.brivovan.wispvod.history.FileHistoryCache

class ContentListHandler(private val activity: ContentListActivity) : Handler() {
    override fun handleMessage(msg: Message) {
        val what = msg.what

        if (what == ContentListActivity.ContentListMessages.getMsgLoaded()) {
            FileHistoryCache.getInstance().add(activity.filePath)
            activity.progressLayout!!.visibility = View.GONE
            val adapter = activity.adapter!!
            adapter.replaceAll(msg.obj as JSONArray)
            adapter.notifyDataSetChanged()

            // An arg1 of 1 asks for a toast with the row count taken after the rows are replaced.
            if (msg.arg1 == 1) {
                val tip = activity.resources.getString(R.string.vod_count, adapter.getCount().toString())
                Toast.makeText(activity, tip, Toast.LENGTH_SHORT).show()
            }
        } else if (what == ContentListActivity.ContentListMessages.getMsgEmpty()) {
            activity.progressLayout!!.visibility = View.GONE
            val tip = if (activity.loadType == ContentListActivity.ContentListMessages.getTypeStream()) R.string.no_content_playable_sed else R.string.no_content_playable
            Toast.makeText(activity, tip, Toast.LENGTH_SHORT).show()
        }
    }
}
