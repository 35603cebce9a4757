/*
 * Runs the history list pop-up menu actions for one stored entry: play, share or delete. The
 * tapped menu view's string tag picks the action, and the entry's JSON arrives as the tag
 * argument.
 */
package com.brivovan.ui.components

import android.view.View
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.brivovan.utils.PlayHelper
import com.brivovan.utils.ShareHelper
import com.brivovan.wispvod.R
import com.brivovan.wispvod.db.VodStore

class HistoryMenuHandler(private val fragment: HistoryListFragment) : NKButtonGroup.ItemSource {
    override fun getMenuResId(): Int = R.string.history_list_popmenu

    override fun bindView(view: View, tag: Any) {
        val menu_id = view.tag as String
        val jsonObject = tag as JSONObject

        // the stored url may itself be a JSON description of the item
        val str_url = jsonObject.getString("url")
        // Stays null when the url string does not parse into a JSON object, whether the parse
        // throws or the cast does; play and share then fall back to the raw entry.
        var url_json: JSONObject?
        try {
            url_json = JSON.parse(str_url) as JSONObject
        } catch (e: Exception) {
            e.printStackTrace()
            url_json = null
        }

        when (menu_id) {
            "play" -> {
                if (url_json != null) {
                    PlayHelper.playJson(fragment.activity!!, url_json)
                } else {
                    PlayHelper.playUrl(fragment.activity!!, jsonObject.getString("url"))
                }
            }
            "share" -> {
                if (url_json != null) {
                    ShareHelper.shareJson(fragment.activity!!, url_json)
                } else {
                    ShareHelper.shareJson(fragment.activity!!, jsonObject)
                }
            }
            "delete" -> {
                // The removal comes first, so the reload that follows runs after this entry is
                // gone from the store.
                VodStore.deleteObject(jsonObject)
                HistoryListFragment.reload(fragment)
            }
        }
    }
}
