/*
 * Loads the application icon for one package list row, then posts a SetIconTask to the UI thread.
 * It stops early if the row's holder now has a different position, so a recycled row never gets an
 * earlier item's icon.
 */
package com.brivovan.wispvod.activity

import android.view.View
import com.brivovan.wispvod.data.ApkPackageInfo

internal class LoadIconTask(
    private val adapter: PackageListActivity.ShowPackageAdapter,
    val itemView: View,
    val position: Int,
    val packageInfo: ApkPackageInfo,
    val holder: PackageListActivity.ShowPackageAdapter.Holder
) : Runnable {
    // 执行用户线程，加载图标
    override fun run() {
        val h = itemView.tag as PackageListActivity.ShowPackageAdapter.Holder
        val pos = h.position
        if (pos != position) {
            return
        }
        val icon = packageInfo.applicationInfo.loadIcon(adapter.activity.packageManager)
        adapter.activity.runOnUiThread(SetIconTask(this, icon))
    }
}
