/*
 * Runs the history fragment's row menu actions, keyed by the menu view's string tag and applied to
 * the path stored in the row's JSON. Delete removes the path from the file history cache, while
 * open starts ContentListActivity for it.
 */
package com.brivovan.ui.components

import android.content.Intent
import android.view.View
import android.widget.Toast
import com.alibaba.fastjson.JSONObject
import com.brivovan.wispvod.R
import com.brivovan.wispvod.activity.ContentListActivity
import com.brivovan.wispvod.history.FileHistoryCache
import java.io.File

class OpenListMenuHandler(private val fragment: HistoryFragment): NKButtonGroup.ItemSource {
    override fun getMenuResId(): Int {
        return R.string.open_list_popmenu
    }

    override fun bindView(view: View, tag: Any) {
        // The menu item's view carries its id as a string tag, so a tag of any other type makes
        // this cast throw.
        val menu_id = view.tag as String
        val jsonObject = tag as JSONObject

        val file_path = jsonObject.getString("path")
        // Any menu id other than delete and open is ignored.
        when (menu_id) {
            "delete" -> {
                // The cache notifies HistoryDataListener, which refills the adapter from it.
                FileHistoryCache.getInstance().remove(file_path)
            }
            "open" -> {
                val open = Intent(fragment.activity, ContentListActivity::class.java)
                open.putExtra(ContentListActivity.EXTRA_FILE_PATH, file_path)
                val opening = File(file_path)
                // A missing path only shows a toast and opens nothing.
                if (opening.exists()) {
                    // A directory loads as a stream and anything else as a file, the same choice
                    // MainFragment makes for picked paths.
                    open.putExtra(ContentListActivity.EXTRA_LOAD_TYPE,
                            if (opening.isDirectory)
                                ContentListActivity.TYPE_STREAM
                            else
                                ContentListActivity.TYPE_FILE)
                } else{
                    Toast.makeText(fragment.activity, R.string.file_not_exist, Toast.LENGTH_SHORT).show()
                    return
                }
                fragment.startActivity(open)
            }
        }
    }
}
