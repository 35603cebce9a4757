package com.brivovan.wispvod.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.brivovan.wispvod.ViewIds
import com.afollestad.materialdialogs.MaterialDialog
import me.dm7.barcodescanner.zxing.ZXingScannerView

internal class CodeReaderCopyAction(private val activity: CodeReaderActivity, private val text: String) : (MaterialDialog) -> Unit {

    override fun invoke(d: MaterialDialog) {
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // "label" is only the clip description; the pasted content is the text.
        val clip = ClipData.newPlainText("label", text)
        clipboard.setPrimaryClip(clip)

        // The scanner lives in the activity's layout; after a result it reports again only once
        // its handler is set back.
        val scanner = activity.findViewById<ZXingScannerView>(ViewIds.scannerView)!!
        scanner.startCamera()
        scanner.resumeCameraPreview(activity)
    }
}
