/*
 * Shows stored collection entries in a list using ListItemAdapter with a pop-up menu per item.
 * onCreate selects store type "2" and builds the adapter, then onCreateView attaches it and loads
 * the items from VodStoreHelper. CollectionMenuListener calls reload after a delete to refresh the
 * list.
 */
package com.brivovan.ui.components

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import adapter.ListItemAdapter
import com.alibaba.fastjson.JSONArray
import com.brivovan.ui.base.TitleFragment
import com.brivovan.wispvod.R
import com.brivovan.wispvod.db.VodStoreHelper

class CollectionListFragment : TitleFragment() {
    private var listView: ContentListView? = null

    private var adapter: ListItemAdapter? = null
    private lateinit var items : JSONArray
    private var cache : HashMap<Any,Any>? = null

    private var vodStoreHelper = VodStoreHelper()


    private fun setupAdapter() {
        // Requires an attached activity; the !! throws otherwise.
        adapter = ListItemAdapter(activity!!)
        adapter!!.setDisplayMode(2)
        adapter!!.setPopMenuListener(CollectionMenuListener(this))
    }

    private fun loadItems() {
        // Replaces the adapter contents with the helper's current items and redraws the list.
        items = vodStoreHelper.items
        adapter?.replaceAll(items)
        adapter?.notifyDataSetChanged()
    }

    override fun clearCache() {
        cache?.clear()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The store type must be set before loadItems runs in onCreateView.
        vodStoreHelper.setStoreType("2")
        setupAdapter()
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.page_item_collection, null)
        listView = view.findViewById(R.id.list)
        listView!!.adapter = adapter
        // Items are reloaded each time the view is created.
        loadItems()
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        private var instance = CollectionListFragment()
        /**
         * Lets CollectionMenuListener refresh the list after it deletes an entry.
         */
        fun reload(fragment: CollectionListFragment) {
            fragment.loadItems()
        }

        /**
         * Returns the one companion instance, created when the companion is first used.
         */
        val getInstance: CollectionListFragment
            get() {
                return instance
            }
    }

}
