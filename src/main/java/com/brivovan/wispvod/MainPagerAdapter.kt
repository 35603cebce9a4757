/*
 * Supplies pager fragments by tag, reusing fragments cached in the activity's fragment map and
 * creating missing ones through FragmentFactory.
 */
package com.brivovan.wispvod

import android.text.TextUtils
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.brivovan.ui.components.FragmentFactory
import adapter.JsonPagerAdapter

class MainPagerAdapter internal constructor(private val activity: MainActivity, fm: FragmentManager) : JsonPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        val tag = MainActivity.getPagerAdapter(activity)!!.getTag(position)
        var fragment: Fragment? = null

        // An empty or null tag yields a blank Fragment that is not cached; a created fragment is
        // stored under its tag, so a later lookup with that tag returns the same instance.
        if (TextUtils.isEmpty(tag)) {
            fragment = Fragment()
        } else {
            fragment = activity.getFragments()[tag]
            if (fragment == null) {
                fragment = FragmentFactory.instance.createFragment(tag!!)
                activity.getFragments()[tag] = fragment
            }
        }

        return fragment!!
    }
}
