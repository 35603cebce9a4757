package com.brivovan.ui.components

import android.content.Intent
import android.view.View
import android.widget.Toast
import com.alibaba.fastjson.JSONObject
import com.brivovan.wispvod.R
import com.brivovan.wispvod.activity.ContentListActivity
import com.brivovan.wispvod.activity.ContentListActivity.ContentListMessages
import com.brivovan.wispvod.history.FileHistoryCache
import java.io.File

class OpenListMenuHandler(private val fragment: HistoryFragment): NKButtonGroup.ItemSource {
    override fun getCount(): Int {
        // A string resource id for the menu entries, not a count.
        return R.string.open_list_popmenu
    }

    override fun bindView(view: View, tag: Any) {
        val menu_id = view.tag as String
        val jsonObject = tag as JSONObject

        val file_path = jsonObject.getString("path")
        when (menu_id) {
            "delete" -> {
                // The index from the cache is used as the adapter position; this holds only while
                // the adapter mirrors the cache's order, as replaceAll keeps it.
                val index = FileHistoryCache.getInstance().remove(file_path)
                val adapter = fragment.adapter!!
                adapter.removeAt(index)
                adapter.notifyDataSetChanged()
            }
            "open" -> {
                val open = Intent(fragment.activity, ContentListActivity::class.java)
                open.putExtra(ContentListMessages.getExtraFilePath(), file_path)
                val opening = File(file_path)
                // A missing path only shows a toast; the activity still starts, without a load
                // type extra.
                if (opening.exists()) {
                    open.putExtra(ContentListMessages.getExtraLoadType(),
                            if (opening.isDirectory)
                                ContentListMessages.getTypeStream()
                            else
                                ContentListMessages.getTypeFile())
                } else{
                    Toast.makeText(fragment.activity, R.string.file_not_exist, Toast.LENGTH_SHORT).show()
                }
                fragment.startActivity(open)
            }
        }
    }
}
