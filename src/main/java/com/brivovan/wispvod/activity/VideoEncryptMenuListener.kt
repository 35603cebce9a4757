/*
 * Supplies the popup menu for the encrypt screen's list items and runs the chosen action. Play
 * builds a VOD JSON from the item's url and starts playback. Decrypt only opens a warning dialog
 * whose OK button hands the item to DecryptConfirmListener, so nothing changes until the user
 * confirms.
 */
package com.brivovan.wispvod.activity

import android.view.View
import com.alibaba.fastjson.JSONObject
import com.brivovan.ui.components.NKButtonGroup
import com.brivovan.utils.PlayHelper
import com.brivovan.wispvod.R
import com.brivovan.wispvod.vod.VodParser
import com.afollestad.materialdialogs.MaterialDialog

class VideoEncryptMenuListener(val activity: VideoEncryptActivity) : NKButtonGroup.ItemSource {

    override fun getMenuResId(): Int = R.string.encode_list_popmenu

    override fun bindView(item: View, obj: Any) {
        val id = item.tag as String
        val videoObject = obj as JSONObject

        if ("play" == id) {
            videoObject.put("save_history", true)
            val context = activity.context
            val vod = VodParser.buildVodJsonFromUrl(videoObject.getString("url"))
            PlayHelper.playJson(context, vod)
        } else if ("decrypt" == id) {
            val dialog = MaterialDialog(activity)
            dialog.title(R.string.warning)
            dialog.message(R.string.decrypt_content_tips)
            // The listener receives this menu listener, whose public activity field it can reach,
            // plus the item.
            DecryptConfirmListener(this, videoObject).let {
                dialog.positiveButton(R.string.ok, null, it)
            }
            dialog.negativeButton(R.string.cancel)
            dialog.show()
        }
    }
}
