package com.brivovan.wispvod.activity

import com.brivovan.wispvod.ViewIds
import lib.dialogs.core.DialogHolder
import me.dm7.barcodescanner.zxing.ZXingScannerView

internal class ScannerRestartAction(private val dialog: DialogHolder) : (DialogHolder) -> Unit {

    override fun invoke(d: DialogHolder) {
        // Looked up in the constructor's dialog, not in d; throws if the scanner view is absent.
        val scanner = dialog.findViewById<ZXingScannerView>(ViewIds.scannerView)!!
        scanner.a()
    }
}
