package com.brivovan.wispvod.activity

import com.brivovan.wispvod.ViewIds
import com.afollestad.materialdialogs.MaterialDialog
import me.dm7.barcodescanner.zxing.ZXingScannerView

internal class ScannerRestartAction(private val activity: CodeReaderActivity) : (MaterialDialog) -> Unit {

    override fun invoke(d: MaterialDialog) {
        // The scanner lives in the activity's layout; after a result it reports again only once
        // its handler is set back.
        val scanner = activity.findViewById<ZXingScannerView>(ViewIds.scannerView)!!
        scanner.startCamera()
        scanner.resumeCameraPreview(activity)
    }
}
