package com.brivovan.wispvod.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.brivovan.wispvod.ViewIds
import lib.dialogs.core.DialogHolder
import me.dm7.barcodescanner.zxing.ZXingScannerView

internal class CodeReaderCopyAction(private val dialog: DialogHolder, private val activity: CodeReaderActivity, private val text: String) : (DialogHolder) -> Unit {

    override fun invoke(d: DialogHolder) {
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // "label" is only the clip description; the pasted content is the text.
        val clip = ClipData.newPlainText("label", text)
        clipboard.setPrimaryClip(clip)

        // Looked up in the dialog given to the constructor, not in d; throws if that view is
        // absent.
        val scanner = dialog.findViewById<ZXingScannerView>(ViewIds.scannerView)!!
        scanner.a()
    }
}
