/*
 * Supplies page count, titles and tags for a fragment pager from a JSON array filled by loadItems;
 * subclasses still provide the fragments. The array starts empty, so the count is zero until
 * loadItems runs.
 */
package adapter

import android.content.Context
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.alibaba.fastjson.JSONArray
import com.brivovan.utils.AppUtils

abstract class JsonPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    private val items = JSONArray()

    override fun getCount(): Int {
        return items.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        // Any failure, such as a position past the end, is printed and yields an empty title
        // instead of throwing.
        return try {
            items.getJSONObject(position).getString("name")
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    fun getTag(position: Int): String? {
        return try {
            items.getJSONObject(position).getString("tag")
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Nothing here calls notifyDataSetChanged, so the pager sees the new items only once the
     * caller does.
     */
    fun loadItems(context: Context, resId: Int) {
        items.clear()
        items.addAll(AppUtils.getVisibleItems(context, resId))
    }

}
