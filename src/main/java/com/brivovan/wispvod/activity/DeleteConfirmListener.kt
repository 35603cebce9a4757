package com.brivovan.wispvod.activity

import b.a.a.b_2
import com.alibaba.fastjson.JSONObject
import com.brivovan.wispvod.db.VodStore

class DeleteConfirmListener(private val owner: VideoEncryptMenuListener, val tagObject: JSONObject) : (b_2) -> Unit {
    fun onConfirmDelete(dialog: b_2) {
        owner.activity.apply {
            // Order: handleDecryptResult gets the url before the store entry is removed, then the
            // list reloads.
            handleDecryptResult(tagObject.getString("url"))
            VodStore.deleteObject(tagObject)
            refreshList()
        }
    }

    /**
     * Forwards so this object can be passed as a (b_2) -> Unit.
     */
    override fun invoke(p1: b_2) {
        onConfirmDelete(p1)
    }

}
