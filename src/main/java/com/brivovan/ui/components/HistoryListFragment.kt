/*
 * Shows stored history entries in a list, with HistoryMenuHandler handling each item's pop-up
 * menu. onCreate selects store type "1" and builds the adapter, and onCreateView attaches it and
 * loads the items. The list is loaded again each time the fragment becomes visible to the user.
 */
package com.brivovan.ui.components

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import adapter.ListItemAdapter
import com.alibaba.fastjson.JSONArray
import com.brivovan.ui.base.TitleFragment
import com.brivovan.wispvod.R
import com.brivovan.wispvod.db.VodStoreHelper

class HistoryListFragment : TitleFragment(){
    private var listView: ListView? = null

    private var adapter: ListItemAdapter? = null
    private lateinit var items : JSONArray
    private var cache : HashMap<Any,Any>? = null


    private var vodStoreHelper = VodStoreHelper()



    private fun setupAdapter() {
        adapter = ListItemAdapter(activity!!)
        // Display mode 1 here, where the collection list uses 2.
        adapter!!.setDisplayMode(1)
        adapter!!.setPopMenuListener(HistoryMenuHandler(this))
    }

    private fun loadItems() {
        // Replaces the adapter contents with the helper's current items.
        items = vodStoreHelper.items
        adapter?.replaceAll(items)
        adapter?.notifyDataSetChanged()
    }

    override fun clearCache() {
        cache?.clear()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before any loadItems call so that the right store is read.
        vodStoreHelper.setStoreType("1")
        setupAdapter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.history_list, null)
        listView = view.findViewById(R.id.list)
        listView!!.adapter = adapter
        loadItems()
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        private var instance = HistoryListFragment()
        fun reload(fragment: HistoryListFragment) {
            fragment.loadItems()
        }

        val getInstance: HistoryListFragment
            get() {
                return instance
            }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if(isVisibleToUser) {
            // Refreshes on becoming visible, so entries added while the page was hidden are shown.
            loadItems()
        }
    }
}
