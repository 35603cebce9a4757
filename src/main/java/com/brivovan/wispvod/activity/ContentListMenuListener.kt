/*
 * Supplies the popup menu for content list items and runs the chosen action on the item's
 * JSONObject. Both actions save the object through VodStore, marked storeType 1 for play and 2 for
 * favorite. Play also warns when Wi-Fi is not connected, but it still starts playback.
 */
package com.brivovan.wispvod.activity

import android.view.View
import android.widget.Toast
import com.alibaba.fastjson.JSONObject
import com.brivovan.ui.components.NKButtonGroup
import com.brivovan.utils.AudioNetworkUtils
import com.brivovan.utils.PlayHelper
import com.brivovan.wispvod.R
import com.brivovan.wispvod.db.VodStore

class ContentListMenuListener(private val activity: ContentListActivity) : NKButtonGroup.ItemSource {

    override fun getMenuResId(): Int = R.string.content_list_popmenu

    override fun bindView(item: View, obj: Any) {
        val id = item.tag as String
        val jsonVod = obj as JSONObject

        if ("play" == id) {
            jsonVod.put("storeType", "1")
            VodStore.saveObject(jsonVod)

            if (!AudioNetworkUtils.isWifiConnected(activity)) {
                Toast.makeText(activity, R.string.wifi_not_connected, Toast.LENGTH_SHORT).show()
            }

            PlayHelper.playUrl(activity, jsonVod.getString("url"))
            // Marks a pending tip on the activity and stamps the current time, after playback has
            // been launched.
            activity.pendingTip = true
            activity.lastBackTime = System.currentTimeMillis()
        } else if ("favorite" == id) {
            jsonVod.put("storeType", "2")
            VodStore.saveObject(jsonVod)
            Toast.makeText(activity, R.string.collect_tips_ok, Toast.LENGTH_SHORT).show()
        }
    }
}
