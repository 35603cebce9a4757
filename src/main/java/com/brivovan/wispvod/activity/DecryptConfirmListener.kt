/*
 * Confirm action of the decrypt dialog. It passes tagObject's url to the owner activity's
 * decryptVideo, deletes the store record and reloads the list. Implementing the function type lets
 * it serve directly as a MaterialDialog button action.
 */
package com.brivovan.wispvod.activity

import com.afollestad.materialdialogs.MaterialDialog
import com.alibaba.fastjson.JSONObject
import com.brivovan.wispvod.db.VodStore

class DecryptConfirmListener(private val owner: VideoEncryptMenuListener, val tagObject: JSONObject) : (MaterialDialog) -> Unit {
    fun onConfirmDecrypt(dialog: MaterialDialog) {
        owner.activity.apply {
            // Order: decryptVideo gets the url before the store entry is removed, then the
            // list reloads.
            decryptVideo(tagObject.getString("url"))
            VodStore.deleteObject(tagObject)
            refreshList()
        }
    }

    /**
     * Forwards so this object can be passed as a (MaterialDialog) -> Unit.
     */
    override fun invoke(p1: MaterialDialog) {
        onConfirmDecrypt(p1)
    }

}
