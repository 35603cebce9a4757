/*
 * Handles a choice from a dialog list by setting one of three fixed user-agent strings on the web
 * view and then reloading it. invoke is the dialog callback and passes straight to setUserAgent;
 * indexes 0, 1 and 2 pick the Android, iOS and desktop strings.
 */
package com.brivovan.wispvod.activity

import com.afollestad.materialdialogs.MaterialDialog
import com.brivovan.ui.components.PlayerWebView

internal class UserAgentAction(private var webView: PlayerWebView) : Function3<MaterialDialog, Int, String, Unit> {
    // 调整agent
    private fun setUserAgent(dialog: MaterialDialog, which: Int, text: String) {
        // Any other index returns before the reload, so the page and its current user agent stay
        // unchanged. dialog and text are not used.
        when (which) {
            0 -> setAndroid()
            1 -> setIOS()
            2 -> setPC()
            else -> return
        }
        webView.reload()
    }

    // 使用安卓UA
    private fun setAndroid() {
        val userAgent: String =
            "Mozilla/5.0 (Linux; Android 4.4.2; Nexus 4 Build/KOT49H) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/34.0.1847.114 Mobile Safari/537.36"
        webView.settings.setUserAgentString(userAgent)
    }

    // 使用IOS的UA
    private fun setIOS() {
        val userAgent: String =
            "Mozilla/5.0 (iPhone; U; CPU iPhone OS 4_3 like Mac OS X; de-de) AppleWebKit/533.17.9 (KHTML, like Gecko) Mobile/8F190"
        webView.settings.setUserAgentString(userAgent)
    }

    // 使用PC UserAgent
    private fun setPC() {
        val userAgent: String = "Mozilla/5.0 (Windows NT 5.1; rv:5.0) Gecko/20100101 Firefox/5.0"
        webView.settings.setUserAgentString(userAgent)
    }

    override fun invoke(dialog: MaterialDialog, which: Int, text: String) {
        setUserAgent(dialog, which, text)
    }
}
