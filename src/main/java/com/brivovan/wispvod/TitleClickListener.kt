/*
 * Title-bar action handler for the main screen: the back-side action opens the code reader, and
 * the other action opens settings.
 */
package com.brivovan.wispvod

import android.content.Intent
import android.view.View
import com.brivovan.ui.components.TitleLayout
import com.brivovan.wispvod.activity.CodeReaderActivity
import com.brivovan.wispvod.activity.SettingActivity

/**
 * The left image (qr_scan) reports isBack, the right one (setting) does not.
 */
class TitleClickListener internal constructor(private val activity: MainActivity) : TitleLayout.OnTitleActionListener {
    override fun onTitleAction(v: View, isBack: Boolean) {
        if (isBack) {
            // Started from the activity itself, so no new-task flag is needed.
            activity.startActivity(Intent(activity, CodeReaderActivity::class.java))
        } else {
            activity.startActivity(Intent(activity, SettingActivity::class.java))
        }
    }
}
