/*
 * After the MediaPlayer finishes a seek, restarts the one-second progress loop that seekTo stopped
 * and dispatches STATE_SEEK_COMPLETE to listeners.
 */
package com.brivovan.ui.video;

import android.media.MediaPlayer;

class SeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {

    final VideoView videoView;

    SeekCompleteListener(VideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        videoView.log("OnSeekCompleteListener.onSeekComplete ");
        videoView.handler.sendEmptyMessage(MessageHandler.TAG_PROGRESS);
        videoView.dispatchState(VideoView.STATE_SEEK_COMPLETE);
    }
}
