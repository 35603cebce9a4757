/*
 * On a row tap, hides every open menu, then shows this row's menu only if it was invisible,
 * dropping the share entry for locked rows.
 */
package adapter

import android.view.View
import com.brivovan.ui.components.NKButtonGroup
import com.brivovan.wispvod.R

internal class PopMenuClickListener(
    private val adapter: ListItemAdapter,
    private val locked: Boolean
) : View.OnClickListener {

    override fun onClick(view: View) {
        val popMenu: NKButtonGroup = view.findViewById(R.id.pop_menu)

        NKButtonGroup.hideAll()

        if (popMenu.visibility == View.INVISIBLE) {
            popMenu.visibility = View.VISIBLE

            // The share entry is matched by its localized label.
            if (locked) {
                popMenu.hideItem(
                    adapter.context.getString(R.string.share)
                )
            }

            popMenu.show()
        }
    }

}
