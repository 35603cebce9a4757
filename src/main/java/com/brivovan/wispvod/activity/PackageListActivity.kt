/*
 * Shows the installed apps in a list. onCreate loads them into the packages field, builds the
 * adapter, hands it to ShowListTask on the UI thread and attaches PackageSelectListener for item
 * clicks. The adapter reads packages through the companion getPackages for every count and row, so
 * the field must be set before the list asks for rows. Each row keeps its views in a Holder stored
 * in the view's tag and starts a background LoadIconTask to load its icon.
 */
package com.brivovan.wispvod.activity

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.brivovan.wispvod.R
import com.brivovan.wispvod.ViewIds
import com.brivovan.wispvod.data.ApkPackageInfo

class PackageListActivity () : WispVodBaseActivity() {


    inner class ShowPackageAdapter : BaseAdapter() {
        val activity = this@PackageListActivity
        /** 应用图标加载完成前显示的默认图标 */
        private val defaultIcon: Drawable = resources.getDrawable(R.drawable.ic_launcher)

        /** 用于缓存控件内容 */
        inner class Holder (baseView: View, position: Int) {

            /** 通过标签记录应用在列表中的位置 */
            var position: Int = position
                    set

            /** 应用名 */
            val nameView: TextView = baseView.findViewById(R.id.appName)

            /** 应用图标 */
            val iconView: ImageView = baseView.findViewById(R.id.appIcon)

            /** 应用包名 */
            val packageView: TextView = baseView.findViewById(R.id.packageName)
        }

        override fun getCount(): Int {
            // This throws if packages is still null; onCreate sets it before ShowListTask runs.
            return PackageListActivity.getPackages(this@PackageListActivity)!!.size
        }

        override fun getItem(position: Int): Any? {
            // Rows are looked up by position in packages, so no item object is returned.
            return null
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view: View
            val holder: Holder
            if (convertView == null) {
                /** 不可复用控件时操作 */
                view = View.inflate(this@PackageListActivity, R.layout.item_select_package, null)!!
                holder = Holder(view, position)
                view.tag = holder
            } else {
                /** 可复用控件时操作 */
                view = convertView
                holder = convertView.tag as Holder
                // A reused view now shows a different row, so its stored position must be updated.
                holder.position = position
            }

            /** 填充应用数据 */
            val app: ApkPackageInfo = PackageListActivity.getPackages(this@PackageListActivity)!![position]
            holder.packageView.text = app.packageName
            // Apps without a label show their package name in both text views.
            if (app.label == null) {
                holder.nameView.text = app.packageName
            } else {
                holder.nameView.text = app.label
            }
            // The default icon is set first so that a reused row does not keep the previous app's
            // icon while the new one loads.
            holder.iconView.setImageDrawable(defaultIcon)
            // A new thread is started on every getView call, including each time a reused view is
            // rebound.
            Thread(LoadIconTask(this, view, position, app, holder)).start()
            return view
        }
    }

    private var packages: List<ApkPackageInfo>? = null

    companion object {
        fun getPackages(activity: PackageListActivity): List<ApkPackageInfo>? {
            return activity.packages
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_package_list)

        supportActionBar!!.setTitle(getString(R.string.select_title))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        packages = ApkPackageInfo.getInstalledApps(applicationContext)
        var adapter = ShowPackageAdapter()
        // Because onCreate already runs on the UI thread, runOnUiThread runs the task at once.
        runOnUiThread(ShowListTask(adapter, this))
        var list: ListView = findViewById<ListView>(ViewIds.listView)
        list.onItemClickListener = PackageSelectListener(this)
    }
}
