/*
 * Ends the package picker with RESULT_OK, putting the chosen entry into the package_select extra
 * of the result Intent.
 */
package com.brivovan.wispvod.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.AdapterView

internal class PackageSelectListener(private val activity: PackageListActivity) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
        val intent = Intent()
        // Each row returns the packages entry at the same position.
        val pkgList = PackageListActivity.getPackages(activity)
        intent.putExtra("package_select", pkgList!!.get(position))
        activity.setResult(Activity.RESULT_OK, intent)
        activity.finish()
    }
}
