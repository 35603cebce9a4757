/*
 * Maps a tab tag to a new page Fragment through PageType. One shared factory instance serves all
 * callers.
 */
package com.brivovan.ui.components

import androidx.fragment.app.Fragment
import com.brivovan.wispvod.history.PageType

/**
 * Builds the page of a main_activity_tab tag; an unknown tag gets a blank Fragment.
 */
class FragmentFactory private constructor() {

    /**
     * Each call builds a new Fragment, so a caller owns the instance it adds.
     */
    fun createFragment(tag: String): Fragment {
        return when (PageType.fromValue(tag)) {
            PageType.HOME_PAGE -> MainFragment()
            PageType.HISTORY_PAGE -> HistoryListFragment()
            PageType.COLLECT_PAGE -> CollectionListFragment()
            PageType.OPEN_HISTORY_PAGE -> HistoryFragment()
            else -> Fragment()
        }
    }

    companion object {
        /**
         * The only instance, since the constructor is private.
         */
        val instance = FragmentFactory()
    }
}
