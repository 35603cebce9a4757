/*
 * Stores each buffering percentage the MediaPlayer reports on the VideoView, then posts a
 * TAG_BUFFERING message so the handler notifies playback listeners on its own thread.
 */
package com.brivovan.ui.video;

import android.media.MediaPlayer;
import android.os.Message;

class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {

    final VideoView videoView;

    BufferingListener(VideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        videoView.bufferPercentage = percent;
        Message msg = videoView.handler.obtainMessage(MessageHandler.TAG_BUFFERING);
        msg.arg1 = percent;
        videoView.handler.sendMessage(msg);
    }
}
