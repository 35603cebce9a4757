package com.brivovan.wispvod.activity

import android.os.Bundle
import android.view.MenuItem
import com.brivovan.wispvod.R

/**
 * Layout and the up arrow. The non-null assertion throws if the theme provides no action bar.
 */
class VideoToAudioActivity : WispVodBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_to_audio)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }

        return super.onOptionsItemSelected(item)
    }
}
