package com.brivovan.wispvod.activity

import android.os.Bundle
import com.brivovan.wispvod.R

/**
 * Layout only. The non-null assertion throws if the theme provides no action bar.
 */
class VideoToAudioActivity : WispVodBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_to_audio)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }
}
