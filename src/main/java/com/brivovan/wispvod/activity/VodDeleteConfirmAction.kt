package com.brivovan.wispvod.activity

import com.alibaba.fastjson.JSONObject
import com.brivovan.wispvod.db.VodStore
import lib.dialogs.core.DialogHolder

internal class VodDeleteConfirmAction(private val action: VideoReverseMenuListener, private val item: JSONObject) : (DialogHolder) -> Unit {
    override fun invoke(dialog: DialogHolder) {
        // Deletes the record first, then refreshes so the list no longer shows it.
        VodStore.deleteObject(item)
        action.activity.refresh()
    }
}
