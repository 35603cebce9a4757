/*
 * Supplies the popup menu for reverse list items and runs the chosen action on the item's
 * JSONObject. Play and export act at once on the item's url, and reverse hands that url to the
 * activity. Delete and plaintext_delete first show a confirmation dialog. On OK, delete removes
 * the record through VodDeleteConfirmAction while plaintext_delete removes the file itself, and
 * both then refresh the activity's list.
 */
package com.brivovan.wispvod.activity

import android.view.View
import com.alibaba.fastjson.JSONObject
import com.brivovan.ui.components.NKButtonGroup
import com.brivovan.utils.FileIoUtils
import com.brivovan.utils.PlayHelper
import com.brivovan.wispvod.R
import com.brivovan.wispvod.vod.VodParser
import com.afollestad.materialdialogs.MaterialDialog

class VideoReverseMenuListener(val activity: VideoReverseActivity) : NKButtonGroup.ItemSource {

    override fun getMenuResId(): Int = R.string.reverse_list_popmenu

    override fun bindView(item: View, obj: Any) {
        // The tag holds the action id: play, export, reverse, plaintext_delete or delete.
        val id = item.tag as String
        val jsonVod = obj as JSONObject
        val context = activity.context

        if ("play" == id) {
            jsonVod.put("save_history", true)
            val vod = VodParser.buildVodJsonFromUrl(jsonVod.getString("url"))
            PlayHelper.playJson(context, vod)
        } else if ("delete" == id) {
            val dialog = MaterialDialog(context)
            dialog.title(R.string.warning)
            dialog.message(R.string.video_delete_tips)
            // VodDeleteConfirmAction gets this listener so it can call activity.refreshData after
            // deleting.
            VodDeleteConfirmAction(this, jsonVod).let { dialog.positiveButton(R.string.ok, null, it) }
            dialog.show()
        } else if ("export" == id) {
            VodParser.exportVodTo(context, jsonVod.getString("url"), jsonVod.getString("name"))
        } else if ("reverse" == id) {
            activity.reverseVideo(jsonVod.getString("url"))
        } else if ("plaintext_delete" == id) {
            val dialog = MaterialDialog(context)
            dialog.title(R.string.menu_delete)
            dialog.message(R.string.delete_plaintext_vod)
            dialog.negativeButton(R.string.cancel)
            // The video file goes; its record stays in the list.
            dialog.positiveButton(R.string.ok) {
                // A new FileIoUtils is created for this single delete, and the record's url serves
                // as the file path.
                FileIoUtils().deleteFile(jsonVod.getString("url"))
                activity.refreshData()
            }
            dialog.show()
        }
    }
}
