package com.brivovan.wispvod.activity

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import android.view.View
import android.widget.AdapterView

internal class PackageSelectListener(private val activity: PackageListActivity) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
        val intent = Intent()
        // Row 0 returns RESULT_OK with no package_select extra. Other rows return the packageList
        // entry at the same position, so entry 0 is never returned.
        if (position != 0) {
            val pkgList = activity.packageList
            intent.putExtra("package_select", pkgList!!.get(position) as Parcelable)
        }
        activity.setResult(Activity.RESULT_OK, intent)
        activity.finish()
    }
}
