/*
 * Adapter that lists history paths from a JSON array, one row per path.
 */
package com.brivovan.wispvod.activity

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.alibaba.fastjson.JSONArray

/**
 * 链接历史列表适配器：每行显示一个历史地址，点击后打开该地址
 */
class HistoryAdapter(private val context: Context, private val activity: LinkActivity) : BaseAdapter() {
    /**
     * Replacing items does not refresh the list by itself; notifyDataSetChanged must follow.
     */
    var items: JSONArray = JSONArray()

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): Any = items.getJSONObject(position)

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled row is reused as it is, taken to be the TextView of simple_list_item_1.
        val view = (convertView ?: LayoutInflater.from(context)
            .inflate(android.R.layout.simple_list_item_1, parent, false)) as TextView
        val path = items.getJSONObject(position).getString("path")
        view.text = path
        // Set on every bind, so a recycled row opens its current path rather than an old one.
        view.setOnClickListener { activity.openUrl(path) }
        return view
    }
}
