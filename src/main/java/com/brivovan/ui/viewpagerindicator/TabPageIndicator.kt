/*
 * HorizontalScrollView holding one LinearLayout of TextView tabs built from a ViewPager adapter.
 * setViewPager moves the page listener to the new pager and rebuilds the strip.
 * notifyDataSetChanged recreates every tab. onPageSelected calls setCurrentItem to mark and centre
 * the matching tab.
 */
package com.brivovan.ui.viewpagerindicator

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.brivovan.wispvod.R

/**
 * A strip of tabs, one per page of the bound ViewPager, titled by the adapter's getPageTitle.
 * Tapping a tab selects its page; the tab of the current page is shown selected.
 */
class TabPageIndicator(context: Context, attrs: AttributeSet?) : HorizontalScrollView(context, attrs),
    ViewPager.OnPageChangeListener {

    private val tabLayout = LinearLayout(context)

    private var viewPager: ViewPager? = null

    init {
        isHorizontalScrollBarEnabled = false
        isFillViewport = true
        addView(tabLayout, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
    }

    fun setViewPager(view: ViewPager?) {
        // Detaches from the previous pager first, so the old pager no longer drives this strip.
        viewPager?.removeOnPageChangeListener(this)
        viewPager = view
        view?.addOnPageChangeListener(this)
        notifyDataSetChanged()
    }

    fun notifyDataSetChanged() {
        tabLayout.removeAllViews()
        // Without a pager or an adapter the strip stays empty. Call this again when the page count
        // or titles change.
        val adapter = viewPager?.adapter ?: return
        for (i in 0 until adapter.count) {
            val tab = TextView(context)
            tab.text = adapter.getPageTitle(i)
            tab.gravity = Gravity.CENTER
            tab.setSingleLine(true)
            tab.setPadding(12, 8, 12, 8)
            tab.isFocusable = true
            tab.setBackgroundResource(R.drawable.tab_background)
            // Captures i, so each tab selects its own page index.
            tab.setOnClickListener { viewPager?.currentItem = i }
            // Weight 1 together with fillViewport spreads the tabs over the width when they fit;
            // wider content scrolls.
            tabLayout.addView(tab, LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1f))
        }
        setCurrentItem(viewPager!!.currentItem)
    }

    fun setCurrentItem(item: Int) {
        for (i in 0 until tabLayout.childCount) {
            tabLayout.getChildAt(i).isSelected = i == item
        }
        // Bring the selected tab into view.
        val tab = tabLayout.getChildAt(item) ?: return
        // Centres the tab. With width 400 and a tab at left 500 and width 100, the scroll goes to
        // 350 and the tab shows at 150 to 250. A position with no tab returns before scrolling.
        smoothScrollTo(tab.left - (width - tab.width) / 2, 0)
    }

    override fun onPageSelected(position: Int) {
        setCurrentItem(position)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageScrollStateChanged(state: Int) {
    }
}
