/*
 * Swaps the loading state for the list by attaching the package adapter to the list view and
 * hiding the progress bar.
 */
package com.brivovan.wispvod.activity

import android.view.View
import android.widget.ListView
import android.widget.ProgressBar
import com.brivovan.wispvod.ViewIds

internal class ShowListTask(
    private val adapter: PackageListActivity.ShowPackageAdapter,
    private val activity: PackageListActivity
) : Runnable {
    // 在主线程绑定数据集
    override fun run() {
        val listView = activity.findViewById<ListView>(ViewIds.listView)
        listView.setAdapter(adapter)
        val progressBar = activity.findViewById<ProgressBar>(ViewIds.progressBar)
        progressBar.visibility = View.GONE
    }
}
