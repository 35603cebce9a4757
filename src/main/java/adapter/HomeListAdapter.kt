/*
 * Shows each JSON item loaded from a string resource as a row with a name and an icon. Taps go
 * through HomeListClickHandler, which first offers the position to runItem and otherwise passes
 * it, with its tag, to the listener set on this adapter.
 */
package adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.brivovan.utils.AppUtils
import com.brivovan.wispvod.R

class HomeListAdapter(context: Context) : ActionAdapter(context) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val layout = convertView
            ?: LayoutInflater.from(context).inflate(R.layout.home_list_item, null)

        // item布局错误，直接崩溃得了
        layout as RelativeLayout

        // These lookups throw if the ids point at other view types.
        val layIcon = layout.findViewById<ImageView>(R.id.imageView1)
        val topText = layout.findViewById<TextView>(R.id.top_text)

        val item = data.getJSONObject(position)

        topText.text = item.getString("name")

        val iconRes = AppUtils.getDrawableId(context, item.getString("icon"))

        // Only a positive drawable id is applied; otherwise the ImageView keeps whatever image it
        // already shows.
        if (iconRes > 0) {
            layIcon.setImageResource(iconRes)
        }

        // A new handler is bound on every call, so a click carries this row's current position
        // even when the view is recycled.
        layout.setOnClickListener(HomeListClickHandler(this, position))

        return layout
    }

    override fun loadItems(resId: Int) {
        data.clear()
        // Unlike GridItemAdapter, every item from getVisibleItems is kept, with no check of its
        // show field; notifyDataSetChanged then redraws the list.
        data.addAll(AppUtils.getVisibleItems(context, resId))
        notifyDataSetChanged()
    }

    /**
     * Held per adapter, like the listener of GridItemAdapter.
     */
    private var listener: HomeItemClickListener? = null

    interface HomeItemClickListener {
        fun onItemSelect(position: Int, tag: String?)
    }

    fun setListener(listener: HomeItemClickListener) {
        this.listener = listener
    }

    /**
     * Read by HomeListClickHandler at click time; while it is null, taps that runItem does not
     * take are dropped.
     */
    internal fun getListener(): HomeItemClickListener? = listener

}
