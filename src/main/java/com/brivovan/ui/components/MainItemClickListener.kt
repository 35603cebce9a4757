/*
 * Turns taps on the main grid into actions by item tag: open_file and open_dir start the file
 * chooser, with a flag that is true only for open_dir, and open_tv opens the device list.
 */
package com.brivovan.ui.components

import adapter.GridItemAdapter
import android.content.Intent
import com.brivovan.nkupnp.DeviceListActivity
import com.brivovan.utils.FileBrowserHelper

class MainItemClickListener(private val fragment: MainFragment) : GridItemAdapter.GridItemSelectListener {

    override fun onItemSelect(position: Int, tag: String?) {
        when (tag) {
            "open_file", "open_dir"-> {
                val intent = FileBrowserHelper.createFileChooserIntent(fragment.activity!!, tag == "open_dir")
                // Request code 9527 must match the check in MainFragment.onActivityResult, which
                // handles the picked path.
                fragment.startActivityForResult(intent, 9527)
            }
            "open_tv" -> {
                val open = Intent(fragment.activity, DeviceListActivity::class.java)
                fragment.startActivity(open)
            }
            else -> {
            }
        }
    }
}
