/*
 * Forwards list item clicks to SettingActivity, acting only when the clicked item's value is
 * "share".
 */
package com.brivovan.wispvod.activity

import adapter.HomeListAdapter

class ShareListener(private val activity: SettingActivity) : HomeListAdapter.HomeItemClickListener {
    override fun onItemSelect(position: Int, `val`: String?) {
        if (`val` == "share") {
            activity.shareApp()
        }
    }
}
