/*
 * Holds the callback for an exit-or-retry dialog.
 */
package com.brivovan.ui.components

class UpdateDialog {

    interface Callback {
        fun onExit()

        fun onRetry()
    }
}
