package com.brivovan.wispvod.activity

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.brivovan.wispvod.ViewIds

internal class LinkEditorActionListener(private val activity: LinkActivity) : TextView.OnEditorActionListener {
    /**
     * IME Go or the Enter key loads the typed address, then drops focus from the address field;
     * returns true to consume the event.
     */
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_GO || event!!.keyCode == KeyEvent.KEYCODE_ENTER) {
            LinkActivity.goToAddress(activity)
            val text = activity.findViewById<EditText>(ViewIds.addrText)!!
            text.clearFocus()
            return true
        }
        return false
    }
}
