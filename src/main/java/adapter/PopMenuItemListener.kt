/*
 * When a menu entry is chosen, passes the entry's view and the row's JSON item to the adapter's
 * ItemSource, then hides all menus.
 */
package adapter

import android.view.View
import com.brivovan.ui.components.NKButtonGroup

internal class PopMenuItemListener(
    private val adapter: ListItemAdapter,
    private val popMenu: NKButtonGroup
) : NKButtonGroup.ItemClickListener {

    override fun onItemClick(view: View) {
        val listener = adapter.getPopMenuListener()!!

        listener.bindView(view, popMenu.tag)

        NKButtonGroup.hideAll()
    }

}
