/*
 * Applies a loaded icon on the UI thread only if the row still shows the same position, repeating
 * LoadIconTask's check because the row can be recycled while the icon loads.
 */
package com.brivovan.wispvod.activity

import android.graphics.drawable.Drawable

internal class SetIconTask(
    private val task: LoadIconTask,
    private val icon: Drawable // 图标
) : Runnable {
    override fun run() {
        val h = task.itemView.tag as PackageListActivity.ShowPackageAdapter.Holder
        val pos = h.position
        if (pos != task.position) {
            return
        }
        task.holder.iconView.setImageDrawable(icon)
    }
}
