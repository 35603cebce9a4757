package adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.brivovan.utils.AppUtils
import com.brivovan.wispvod.R

/**
 * Rows take their name and icon from JSON items loaded from a string resource, and taps go to
 * runItem or the adapter's select listener.
 */
class GridItemAdapter(context: Context) : ActionAdapter(context) {

    @SuppressLint("InflateParams")
    override fun getView(position: Int, convertView: View?, viewGroup: ViewGroup): View {
        val layout = convertView
            ?: LayoutInflater.from(context).inflate(R.layout.item_grid, null)

        // Throws ClassCastException if the root of item_grid is not a LinearLayout.
        layout as LinearLayout

        val imageView = layout.findViewById<ImageView>(R.id.imageView)
        val topText: TextView = layout.findViewById(R.id.textView)

        val item = data.getJSONObject(position)

        topText.text = item.getString("name")

        val iconRes = AppUtils.getDrawableId(context, item.getString("icon"))

        // Only a positive resource id is applied to the image view.
        if (iconRes > 0) {
            imageView.setImageResource(iconRes)
        }

        // A new handler per bind keeps the click tied to the position the row now shows.
        layout.setOnClickListener(GridItemClickHandler(this, position))

        return layout
    }

    override fun loadItems(resId: Int) {
        data.clear()
        val items = AppUtils.getVisibleItems(context, resId)
        items.forEach {
            it as JSONObject
            // Keeps only items whose "show" is the string "1"; a numeric 1 or a missing key drops
            // the item.
            if ("1" == it["show"]) {
                data.add(it)
            }
        }
        notifyDataSetChanged()
    }

    interface GridItemSelectListener {
        fun onItemSelect(position: Int, tag: String?)
    }

    /**
     * Held per adapter, so each grid tells the listener of the screen that set it.
     */
    private var clickListener: GridItemSelectListener? = null

    fun setClickListener(listener: GridItemSelectListener) {
        clickListener = listener
    }

    fun getClickListener(): GridItemSelectListener? = clickListener

}
