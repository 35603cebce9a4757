package com.brivovan.wispvod.activity

import android.content.Intent
import com.brivovan.wispvod.vod.VodParser
import java.util.Locale

class WispActionActivity : WispVodBaseActivity() {
    private fun handleIntent() {
        intent.data?.also { uri ->
            uri.path!!.lowercase(Locale.getDefault()).also {
                if (it.endsWith(".wvod")) {
                    VodParser.launchPlayer(this@WispActionActivity, it)
                    finish()
                }
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        setIntent(intent)
        handleIntent()
    }

}
