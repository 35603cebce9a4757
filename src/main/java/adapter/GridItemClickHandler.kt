package adapter

import android.view.View

internal class GridItemClickHandler(
    private val adapter: GridItemAdapter,
    private val position: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        // A true from runItem means the item was handled, so the listener is not told.
        if (!adapter.runItem(position)) {
            when {

                // Read at click time, so the listener last set on this adapter gets the event.
                adapter.getClickListener() != null -> {
                    adapter.getClickListener()!!.onItemSelect(
                        position,
                        adapter.getTag(position)
                    )
                }

            }
        }
    }

}
