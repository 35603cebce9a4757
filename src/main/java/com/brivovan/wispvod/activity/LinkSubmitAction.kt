package com.brivovan.wispvod.activity

import lib.dialogs.core.DialogHolder

internal class LinkSubmitAction(private val activity: LinkActivity, private val url: String) : (DialogHolder) -> Unit {
    override fun invoke(dialog: DialogHolder) {
        // Loads the url captured when the dialog was built, not the current input.
        activity.loadUrl(url)
    }
}
