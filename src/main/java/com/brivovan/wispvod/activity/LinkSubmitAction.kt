/*
 * Dialog button action that opens the URL captured at construction in the link activity.
 */
package com.brivovan.wispvod.activity

import com.afollestad.materialdialogs.MaterialDialog

internal class LinkSubmitAction(private val activity: LinkActivity, private val url: String) : (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        activity.openUrl(url)
    }
}
