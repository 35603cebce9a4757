/*
 * Finishes the asynchronous preparation that VideoView.openVideo starts. It stores the video size
 * for onMeasure, marks the player prepared, applies any pending seek, and starts playback if
 * start() was requested earlier.
 */
package com.brivovan.ui.video;

import android.media.MediaPlayer;
import android.os.Message;

class PreparedListener implements MediaPlayer.OnPreparedListener {
    final VideoView videoView;

    PreparedListener(VideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        videoView.log("OnPreparedListener.onPrepared: " + mp);
        videoView.videoWidth = mp.getVideoWidth();
        videoView.videoHeight = mp.getVideoHeight();
        videoView.currentState = VideoView.STATE_PREPARED;
        videoView.startTime = System.currentTimeMillis();
        // The saved seek runs before start so playback begins at the restored position;
        // currentState must already be PREPARED for seekTo to reach the player.
        videoView.initSeek();
        if (videoView.targetState == VideoView.STATE_PLAYING) {
            videoView.start();
        }
        // TAG_PREPARED is dispatched after every preparation.
        Message msg = videoView.handler.obtainMessage(MessageHandler.TAG_PREPARED);
        videoView.handler.sendMessage(msg);

    }
}
