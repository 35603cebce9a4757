/*
 * Deletes the item's record through VodStore, then calls refreshData on the activity held by the
 * menu listener that built it.
 */
package com.brivovan.wispvod.activity

import com.alibaba.fastjson.JSONObject
import com.brivovan.wispvod.db.VodStore
import com.afollestad.materialdialogs.MaterialDialog

internal class VodDeleteConfirmAction(private val action: VideoReverseMenuListener, private val item: JSONObject) : (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        VodStore.deleteObject(item)
        action.activity.refreshData()
    }
}
