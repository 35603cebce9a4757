/*
 * Renders each item as a single TextView showing the item's name. Padding and colors are set only
 * when a new view is made; recycled views just get new text, so any convertView passed in must be
 * a TextView created here.
 */
package com.brivovan.wispvod.activity

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import adapter.BeanAdapter
import app.vod.parse.VodParser
import com.brivovan.wispvod.R

class PlayItemAdapter(
    private val activity: PlayActivity,
    context: Context?
) : BeanAdapter(context) {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val textView: TextView
        if (convertView == null) {
            textView = TextView(activity)
            // 设置样式
            textView.setPadding(10, 10, 0, 10)
            textView.setTextColor(activity.getResources()
                .getColor(R.color.accent))
            textView.setBackgroundResource(R.color.primary_dark)
        } else {
            textView = convertView as TextView
        }
        // Items are read from activity.listAdapter, which is this adapter.
        val item = activity.listAdapter.getItem(position) as VodParser
        textView.setText(item.name)
        return textView
    }
}
