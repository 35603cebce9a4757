/*
 * Shows the file history as a list of path rows, and each row has a pop-up menu of actions.
 * onCreate builds the adapter from a snapshot of the file history cache and registers a
 * HistoryDataListener, so later cache changes refill that same adapter. onCreateView then attaches
 * the adapter to the list view, so onCreate must run before the view is built. The fragment holds
 * the menu callback: the adapter sets it, and PopMenuItemClickListener reads it back to dispatch
 * taps.
 */
package com.brivovan.ui.components

import adapter.JsonArrayAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import com.brivovan.ui.base.TitleFragment
import com.brivovan.wispvod.R
import com.brivovan.wispvod.history.FileHistoryCache

class HistoryFragment : TitleFragment() {
    /**
     * Internal so that HistoryDataListener can refill it; it stays null until onCreate runs
     * setupAdapter.
     */
    internal var adapter: HistoryAdapter? = null
    private var listView: ListView? = null

    private var menuCallback: NKButtonGroup.ItemSource? = null

    companion object HistoryFragmentCompanion {
        @SuppressLint("StaticFieldLeak")
        private val instance = HistoryFragment()

        fun getInstance(): HistoryFragment {
            return instance
        }
    }

    /**
     * Needs an attached activity, because activity!! throws otherwise; row menu taps are routed to
     * an OpenListMenuHandler bound to this fragment.
     */
    private fun setupAdapter() {
        val open_adapter = HistoryAdapter(activity!!)
        open_adapter.replaceAll(FileHistoryCache.getInstance().items)
        open_adapter.setMenuCallback(OpenListMenuHandler(this@HistoryFragment))
        adapter = open_adapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupAdapter()
        // Registers the listener that keeps the adapter in step with later changes to the cache.
        FileHistoryCache.getInstance().setListener(HistoryDataListener(this))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.history_list, null)
        listView = view.findViewById(R.id.list)
        listView!!.adapter = adapter
        adapter!!.notifyDataSetChanged()

        return view
    }

    inner class HistoryAdapter(c: Context) : JsonArrayAdapter(c) {
        override fun getView(i: Int, view: View?, viewGroup: ViewGroup): View {
            var view: View? = view
            var buttonGroup: NKButtonGroup

            // A new row inflates its layout and loads the menu items once; a recycled row reuses
            // its button group but starts with it hidden.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.open_list_item, null) as RelativeLayout

                buttonGroup = view.findViewById(R.id.pop_menu)

                val menuCallback = menuCallback
                if (menuCallback != null) {
                    buttonGroup.loadItems(menuCallback.getMenuResId())
                    buttonGroup.setOnItemClickListener(PopMenuItemClickListener(this, buttonGroup))
                }
            } else {
                buttonGroup = (view as RelativeLayout).findViewById(R.id.pop_menu)
                buttonGroup.visibility = View.INVISIBLE
            }

            val imageIcon = view!!.findViewById<ImageView>(R.id.imageView1)
            val topText = view.findViewById<TextView>(R.id.top_text)
            topText.textSize = 18f
            topText.setLines(3)
            val jsonObject = data.getJSONObject(i)
            topText.text = jsonObject.getString("path")
            // Rows whose type string is "1" get the files icon; any other type gets the folder
            // icon.
            if (jsonObject.getString("type") == "1") {
                imageIcon.setImageResource(R.drawable.files)
            } else {
                imageIcon.setImageResource(R.drawable.folder)
            }

            // Storing the row's JSON on the button group lets PopMenuItemClickListener hand it to
            // the menu callback as the tag.
            buttonGroup.tag = jsonObject
            view.setOnClickListener(GroupClickListener(buttonGroup))

            return view
        }

        fun getMenuCallback(): NKButtonGroup.ItemSource? {
            return menuCallback
        }

        fun setMenuCallback(callback: NKButtonGroup.ItemSource) {
            menuCallback = callback
        }

    }
}
