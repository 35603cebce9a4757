package com.brivovan.wispvod.activity

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import adapter.BeanAdapter
import com.brivovan.player.data.model.PlayItemData
import com.brivovan.wispvod.R

class PlayItemAdapter(
    private val activity: PlayActivity,
    context: Context?
) : BeanAdapter(context) {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val textView: TextView
        // Styling is applied only to new TextViews. Recycled views keep their style and only get
        // new text.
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
        // Items are read from activity.playListAdapter, not from this adapter, so both must hold
        // the same items at the same positions.
        val item = activity.playListAdapter.getItem(position) as PlayItemData
        textView.setText(item.name)
        return textView
    }
}
