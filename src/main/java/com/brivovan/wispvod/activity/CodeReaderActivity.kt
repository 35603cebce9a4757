package com.brivovan.wispvod.activity

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast
import com.afollestad.materialdialogs.MaterialDialog
import com.google.zxing.Result
import com.brivovan.utils.DebugLog
import com.brivovan.utils.MediaTypeDetector
import com.brivovan.utils.UrlUtils
import com.brivovan.wispvod.BuildConfig
import com.brivovan.wispvod.R
import com.brivovan.wispvod.ViewIds
import com.brivovan.wispvod.vod.VodParser
import app.imageloader.SoundPlayer
import me.dm7.barcodescanner.zxing.ZXingScannerView

open class CodeReaderActivity : WispVodBaseActivity(), ZXingScannerView.ResultHandler {
    /**
     * Tracks whether startCamera has run since the last stop, so onPause stops only a running
     * camera and onResume does not start it twice.
     */
    private var scannerStarted: Boolean = false

    private fun startScanner() {
        val scannerView = findViewById<ZXingScannerView>(ViewIds.scannerView)!!
        scannerView.setResultHandler(this)
        findViewById<ZXingScannerView>(ViewIds.scannerView)!!.startCamera()
        scannerStarted = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qrcode)
        // The shutter sound is loaded under id 1, which processResult plays for each result.
        SoundPlayer.getInstance().load(1, R.raw.camera_shot)
        // On Android 6.0 and later with the enablePermission build flag set, scanning waits for
        // the CAMERA grant; otherwise the camera starts right away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (BuildConfig.enablePermission) {
                hasPermission = checkPermission(Manifest.permission.CAMERA)
                if (!hasPermission) {
                    return
                }
            }
        }
        startScanner()

    }

    override fun onPause() {
        super.onPause()
        if (scannerStarted) {
            findViewById<ZXingScannerView>(ViewIds.scannerView)!!.stopCamera()
            // onResume starts it again.
            scannerStarted = false
        }
    }

    override fun onPermissionGranted() {
        super.onPermissionGranted()
        startScanner()
    }

    override fun onResume() {
        super.onResume()
        if (hasPermission) {
            if (!scannerStarted) {
                startScanner()
            }
        }
    }

    private fun processResult(text: String) {
        SoundPlayer.getInstance().play(1)
        // Stays empty for in-app playback and the LinkActivity case, so the ACTION_VIEW block
        // below runs only for audio and image.
        var type: String? = ""
        if (text.startsWith("wvod://")) {
            if (!VodParser.launchPlayerFor(this, text, true)) {
                showTips(R.string.parse_error)
            }
        } else if (UrlUtils.isUrl(text)) {
            // 1 is played in the app, 2 and 3 are handed to other apps as audio or image
            when (MediaTypeDetector.getMediaType(text)) {
                1 -> VodParser.launchPlayer(this, text)
                2 -> type = "audio/*"
                3 -> type = "image/*"
                else -> {
                    val intent = Intent(this, LinkActivity::class.java)
                    intent.putExtra("url", text)
                    intent.putExtra("mode", 1)
                    startActivity(intent)
                }
            }
            if (!TextUtils.isEmpty(type)) {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.setDataAndType(Uri.parse(text), type)
                startActivity(intent)
            }
        } else {
            // Plain text returns before finish, so the activity stays open under the dialog.
            showTextResult(text)
            return
        }
        finish()
    }

    private fun showTextResult(text: String) {
        findViewById<ZXingScannerView>(ViewIds.scannerView)!!.stopCamera()
        val dialog = MaterialDialog(this)
        dialog.title(R.string.text_content)
        dialog.message(text = text)
        dialog.positiveButton(R.string.cancel, click = ScannerRestartAction(this))
        dialog.negativeButton(R.string.copy, click = CodeReaderCopyAction(this, text))
        dialog.show()
    }

    override fun handleResult(rawResult: Result) {
        DebugLog.verboseIfNotEmpty(TAG, rawResult.text)
        DebugLog.verboseIfNotEmpty(TAG, rawResult.barcodeFormat.toString())
        // Any exception while routing the text, such as ActivityNotFoundException when no app
        // handles the view intent, shows an error toast and closes the screen.
        try {
            val text = rawResult.text
            processResult(text)
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(this, "内容出错！", Toast.LENGTH_SHORT).show()//内容格式异常提示
            finish()
        }

    }

    companion object {

        private const val TAG = "CodeReaderActivity"
    }
}
