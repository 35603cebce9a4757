/*
 * Handles the pop-up menu actions for a collection entry, choosing the action by the tag of the
 * tapped view. "open" plays the entry or opens a link page, but only on Wi-Fi. "share" shares the
 * URL or the built vod info. "delete" removes the entry from VodStore and reloads the fragment's
 * list.
 */
package com.brivovan.ui.components

import android.content.Intent
import android.view.View
import android.widget.Toast
import com.alibaba.fastjson.JSONObject
import com.brivovan.utils.AudioNetworkUtils
import com.brivovan.utils.PlayHelper
import com.brivovan.utils.ShareHelper
import com.brivovan.wispvod.R
import com.brivovan.wispvod.activity.LinkActivity
import com.brivovan.wispvod.vod.VodParser
import com.brivovan.wispvod.db.VodStore

class CollectionMenuListener(private val fragment: CollectionListFragment) : NKButtonGroup.ItemSource{

    override fun getMenuResId(): Int = R.string.collect_list_popmenu

    override fun bindView(v: View, obj: Any) {
        val tag = v.tag as String
        val entry = obj as JSONObject
        // Entries with type 5 are handled as links; all others are built into vod info.
        val isLinkType = entry.getIntValue("type") == 5
        when (tag) {
            "open" -> {
                // Without Wi-Fi a toast is shown and nothing is opened.
                if(AudioNetworkUtils.isWifiConnected(fragment.activity!!)) {
                    if (isLinkType) {
                        try {
                            val intent = Intent(fragment.activity, LinkActivity::class.java)
                            intent.putExtra("url", entry.getString("url"))
                            intent.putExtra("mode", 1)
                            fragment.startActivity(intent)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else {
                        val vodInfo = VodParser.buildVodJson(entry.getString("url"), entry.getString("name"))
                        // The !! throws if buildVodJson returns null.
                        PlayHelper.playJson(fragment.activity!!, vodInfo!!)
                    }
                }else{
                    Toast.makeText(fragment.activity, R.string.wifi_not_connected, Toast.LENGTH_SHORT).show()
                }
            }
            "share" -> {
                if(isLinkType) {
                    ShareHelper.shareContent(fragment.activity!!, entry.getString("url"))
                }else{
                    val vodInfo = VodParser.buildVodJson(entry.getString("url"), entry.getString("name"))
                    ShareHelper.shareJson(fragment.activity!!, vodInfo)
                }
            }
            "delete" -> {
                VodStore.deleteObject(entry)
                // Reloading after the delete keeps the list in step with the store.
                CollectionListFragment.Companion.reload(fragment)
            }
        }
    }
}
