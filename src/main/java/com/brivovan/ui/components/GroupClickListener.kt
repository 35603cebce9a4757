/*
 * Click handler that opens a row's button menu.
 */
package com.brivovan.ui.components

import android.view.View

/**
 * A row tap closes every open menu and shows the row's own.
 */
class GroupClickListener(private val buttonGroup: NKButtonGroup) : View.OnClickListener {
    override fun onClick(v: View) {
        NKButtonGroup.hideAll()
        // Only an invisible group is made visible and shown; a visible one is left as it is.
        if (buttonGroup.visibility == View.INVISIBLE) {
            buttonGroup.visibility = View.VISIBLE
            buttonGroup.show()
        }
    }
}
