/*
 * Handles MediaPlayer errors in a fixed order. Both VideoView states go to STATE_ERROR, each
 * playback listener gets the raw error codes, and then the error state is dispatched. For live
 * streams a retry task is scheduled three seconds later.
 */
package com.brivovan.ui.video;

import android.media.MediaPlayer;

import java.util.Iterator;

class ErrorListener implements MediaPlayer.OnErrorListener {
    final VideoView videoView;

    ErrorListener(VideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public boolean onError(MediaPlayer mp, int frameworkErr, int implErr) {
        videoView.log("OnErrorListener.onError: " + frameworkErr + " , " + implErr);
        videoView.currentState = VideoView.STATE_ERROR;
        videoView.targetState = VideoView.STATE_ERROR;
        Iterator<PlaybackControl.PlaybackListener> iterator = videoView.playbackListeners.iterator();

        while (iterator.hasNext()) {
            PlaybackControl.PlaybackListener playbackListener = iterator.next();
            playbackListener.onError(frameworkErr, implErr);
        }

        videoView.dispatchState(videoView.currentState);

        if (videoView.isLive()) {
            videoView.postDelayed(new ErrorRetryTask(this), 3000L);
        }

        // Returning true marks the error as handled, so the MediaPlayer does not go on to call its
        // completion listener.
        return true;

    }
}
