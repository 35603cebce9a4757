/*
 * Draws saved entries as rows with an extension icon, a title and a second line chosen by
 * displayMode, and gives each row a pop-up NKButtonGroup menu. The menu's items and click listener
 * are set only when a row is first inflated and popMenuListener is already set, so
 * setPopMenuListener should come before the list draws. Each row and its menu carry the JSON item
 * as their tag; PopMenuClickListener opens the menu on a row tap, and PopMenuItemListener hands
 * the menu's tag to the ItemSource when an entry is chosen.
 */
package adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.brivovan.ui.components.NKButtonGroup
import com.brivovan.ui.components.NKCircleImageView
import com.brivovan.utils.AppUtils
import com.brivovan.utils.FileIoUtils
import com.brivovan.utils.UrlUtils
import com.brivovan.wispvod.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ListItemAdapter(context: Context) : JsonArrayAdapter(context) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val layout: RelativeLayout
        val popMenu: NKButtonGroup

        if (convertView == null) {
            layout = LayoutInflater.from(context).inflate(R.layout.list_item, null) as RelativeLayout

            popMenu = layout.findViewById(R.id.pop_menu)

            // Runs once per inflated row, so a listener set later never reaches rows already
            // created.
            popMenuListener?.let { listener ->
                popMenu.loadItems(listener.menuResId)
                popMenu.setOnItemClickListener(PopMenuItemListener(this, popMenu))
            }
        } else {
            layout = convertView as RelativeLayout
            popMenu = layout.findViewById(R.id.pop_menu)
            // A recycled row starts with its menu hidden, so a menu opened for an earlier item is
            // not shown on the new one.
            popMenu.visibility = View.INVISIBLE
        }

        val layIcon = layout.findViewById<NKCircleImageView>(R.id.imageView1)
        val topText: TextView = layout.findViewById(R.id.top_text)
        val bottomText: TextView = layout.findViewById(R.id.bottom_text)

        val item = data.getJSONObject(position)

        var ext: String? = item.getString("ext")
        val itemName = item.getString("name")
        val itemUrl = item.getString("url")
        item.getIntValue("type")

        val extText = context.getString(R.string.ext_type, ext ?: "")
        val videoText = context.getString(R.string.video_name, UrlUtils.getFileName(itemUrl))
        val itemText = context.getString(R.string.item_name, itemName)

        // 文件名
        topText.text = itemText

        // A missing saveTime reads as 0, which formats as the epoch start.
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
        val date = Date()
        date.time = item.getLongValue("saveTime")

        // 文件类型或保存时间
        when (displayMode) {
            // Modes 1 and 2 show the save time; 3 shows the extension and the file name from the
            // URL; 4 and 5 put the URL in the title and show the time; any other mode, including
            // the default 0, shows only the extension text.
            1, 2 -> {
                bottomText.text = context.getString(R.string.item_time, format.format(date))
            }
            3 -> {
                bottomText.text = "$extText $videoText"
            }
            4, 5 -> {
                topText.text = context.getString(R.string.item_name, itemUrl)
                bottomText.text = context.getString(R.string.item_time, format.format(date))
            }
            else -> {
                bottomText.text = extText
            }
        }

        // The menu carries the item so PopMenuItemListener can pass it to the ItemSource.
        popMenu.tag = item

        // The ext field wins when present; otherwise FileIoUtils derives the extension from the
        // URL.
        if (ext.isNullOrEmpty()) {
            ext = FileIoUtils.getExtensionOf(itemUrl)
        }

        // 资源名不能以数字开头
        if ("3gp" == ext) {
            ext = "_3gp"
        }

        var iconRes = AppUtils.getDrawableId(context, ext)

        // Extensions without a matching drawable fall back to the generic ext icon.
        if (iconRes <= 0) {
            iconRes = R.drawable.ext
        }

        layIcon.setImageResource(iconRes)

        // Modes 4 and 7 replace the icon with a lock and mark the row locked, which makes
        // PopMenuClickListener hide the share entry.
        var locked = false

        // 显示锁图标
        if (displayMode == 4 || displayMode == 7) {
            layIcon.setImageResource(R.drawable.lock)
            locked = true
        }

        layout.tag = item
        // A new listener per bind keeps the locked flag in step with the current item.
        layout.setOnClickListener(PopMenuClickListener(this, locked))

        return layout
    }

    /**
     * Takes effect on rows drawn afterwards; it does not refresh the list itself.
     */
    fun setDisplayMode(displayMode: Int) {
        this.displayMode = displayMode
    }

    private var displayMode: Int = 0

    private var popMenuListener: NKButtonGroup.ItemSource? = null

    fun setPopMenuListener(listener: NKButtonGroup.ItemSource) {
        popMenuListener = listener
    }

    internal fun getPopMenuListener(): NKButtonGroup.ItemSource? = popMenuListener

}
