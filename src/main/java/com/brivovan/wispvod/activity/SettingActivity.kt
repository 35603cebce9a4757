/*
 * Settings screen that fills a ContentListView with items loaded from a string resource and passes
 * item clicks to ShareListener. ShareListener calls back into shareApp, which opens an SMS
 * composer with a prefilled share message.
 */
package com.brivovan.wispvod.activity

import adapter.HomeListAdapter
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import com.brivovan.ui.components.ContentListView
import com.brivovan.wispvod.R
import com.brivovan.wispvod.ViewIds

class SettingActivity : WispVodBaseActivity() {
    /**
     * Created in onCreate. The non-null assertions below depend on onCreate having run first.
     */
    private var adapter: HomeListAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        val actionBar = supportActionBar
        // supportActionBar is asserted non-null, so this screen's theme must provide an action bar
        // or onCreate throws.
        actionBar!!.setDisplayHomeAsUpEnabled(true)
        adapter = HomeListAdapter(this)
        val lv = this.findViewById<ContentListView>(ViewIds.listView)
        lv.adapter = adapter
        adapter!!.loadItems(R.string.setting_list)
        adapter!!.setListener(ShareListener(this))
    }

    internal fun shareApp() {
        val msgTemplate = resources.getString(R.string.share_tips)
        // Any exception, such as no app being able to handle the intent, is printed and swallowed
        // so the settings screen stays open.
        try {
            val smsToUri = Uri.parse("smsto:")
            val sendIntent = Intent(Intent.ACTION_VIEW, smsToUri)
            // The SMS body is the share_tips string with a download link appended directly after
            // it.
            sendIntent.putExtra("sms_body", msgTemplate +
                    "http://a.app.qq.com/o/simple.jsp?pkgname=com.brivovan.wispvod")
            sendIntent.type = "vnd.android-dir/mms-sms"
            startActivityForResult(sendIntent, 1002)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The Up arrow enabled in onCreate closes this screen.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
