/*
 * Ties the MediaPlayer's lifetime to the SurfaceView's surface. On creation it opens the video or
 * reattaches the existing player. On a change it resumes playback that was requested, and on
 * destruction it saves the position and releases the player.
 */
package com.brivovan.ui.video;

import android.view.SurfaceHolder;

class SurfaceCallback implements SurfaceHolder.Callback {
    final VideoView videoView;

    SurfaceCallback(VideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        videoView.log("surfaceChanged w :" + w + " h :" + h + " CurrentState:" + videoView.currentState + " TargetState:" + videoView.targetState);
        // start() only reaches the player once it is in a playback state, so during preparation
        // this just sets targetState again.
        boolean isValidState = videoView.targetState == VideoView.STATE_PLAYING;
        if (videoView.mediaPlayer != null && isValidState) {
            videoView.initSeek();
            videoView.start();
        }


    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        videoView.log("surfaceCreated CurrentState:" + videoView.currentState + " mTargetState:" + videoView.targetState);
        videoView.surfaceHolder = holder;
        if (videoView.mediaPlayer != null) {
            videoView.mediaPlayer.setDisplay(videoView.surfaceHolder);
        } else {
            videoView.openVideo();
        }


    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        videoView.log("surfaceDestroyed :  CurrentState:" + videoView.currentState + " mTargetState:" + videoView.targetState);
        videoView.surfaceHolder = null;
        videoView.handler.removeMessages(MessageHandler.TAG_PROGRESS);
        if (videoView.isInPlaybackState()) {
            // positionOffset is subtracted because seekTo adds it back; lastPosition 12000 with
            // offset 2000 stores 10000, which later seeks the player to 12000.
            videoView.seekWhenPrepared = videoView.lastPosition - videoView.positionOffset;
            videoView.log("surfaceDestroyed :  mSeekWhenPrepared:" + videoView.seekWhenPrepared);
        }
        // Passing true resets targetState to IDLE, so the player prepared after the surface
        // returns is not auto-started by PreparedListener.
        videoView.releasePlayer(true);

    }
}
