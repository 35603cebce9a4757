/*
 * Supplies the popup menu resource for link entries and runs the chosen action on a JSON entry
 * that has url and name fields. bindView takes the action from the view's tag. Play and share use
 * a vod JSON built from url and name, favorite saves the entry itself, and push sends only the
 * url.
 */
package com.brivovan.wispvod.activity

import android.view.View
import android.widget.Toast
import com.alibaba.fastjson.JSONObject
import com.brivovan.ui.components.NKButtonGroup
import com.brivovan.utils.PlayHelper
import com.brivovan.utils.ShareHelper
import com.brivovan.wispvod.R
import com.brivovan.wispvod.vod.VodParser
import com.brivovan.wispvod.db.VodStore

class LinkMenuListener(private val activity: LinkActivity) : NKButtonGroup.ItemSource {
    override fun getMenuResId(): Int {
        return R.string.content_list_popmenu
    }

    override fun bindView(view: View, obj: Any) {
        val item = view.tag as String
        val urlJson = obj as JSONObject
        val data = VodParser.buildVodJson(urlJson.getString("url"), urlJson.getString("name"))
        when (item) {
            "play" -> PlayHelper.playJson(activity, data)
            "favorite" -> {
                // 收藏到收藏库
                urlJson["storeType"] = "2"
                VodStore.saveObject(urlJson)
                Toast.makeText(activity, R.string.collect_tips_ok, Toast.LENGTH_SHORT)
                    .show()
            }

            "share" -> ShareHelper.shareJson(activity, data)
            "push" -> {
                val url: String = urlJson.getString("url")
                PlayHelper.pushToDevice(activity, url)
            }
        }
    }
}
