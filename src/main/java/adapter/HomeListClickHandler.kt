/*
 * Handles a home-row tap: only when runItem returns false does the adapter's current listener, if
 * any, get the position and tag.
 */
package adapter

import android.view.View

internal class HomeListClickHandler(
        private val adapter: HomeListAdapter,
        private val position: Int
    ) : View.OnClickListener {

    override fun onClick(view: View) {
        if (adapter.runItem(position)) {
            return
        }

        val listener = adapter.getListener()

        listener?.onItemSelect(position, adapter.getTag(position))
    }

}
