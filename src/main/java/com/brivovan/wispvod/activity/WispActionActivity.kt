/*
 * Opens the player for a ".wvod" path taken from the launching intent or from a newly delivered
 * one, then closes. The extension check ignores case, so ".WVOD" matches; any other path leaves
 * the activity open.
 */
package com.brivovan.wispvod.activity

import android.content.Intent
import android.os.Bundle
import com.brivovan.wispvod.vod.VodParser
import java.util.Locale

class WispActionActivity : WispVodBaseActivity() {
    private fun handleIntent() {
        intent.data?.also { uri ->
            uri.path!!.also {
                if (it.lowercase(Locale.getDefault()).endsWith(".wvod")) {
                    VodParser.launchPlayer(this@WispActionActivity, it)
                    finish()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handleIntent()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // Without setIntent, handleIntent would keep reading the intent the activity was first
        // started with.
        setIntent(intent)
        handleIntent()
    }

}
