/*
 * Reacts to MediaPlayer size changes only for portrait video (height greater than width), fixing
 * the surface buffer size and requesting a new layout.
 */
package com.brivovan.ui.video;

import android.media.MediaPlayer;

class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
    final VideoView videoView;

    VideoSizeListener(VideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        videoView.log("OnVideoSizeChangedListener.onVideoSizeChanged: width=" + width + "height=" + height + "mVideoWidth:" + videoView.videoWidth + "mVideoHeight:" + videoView.videoHeight);
        if (mp != null) {
            if (videoView.surfaceHolder != null && width > 0 && height > 0) {
                if (height > width) {
                    // Uses the size PreparedListener stored rather than the width and height
                    // passed in, so those fields must already be set.
                    videoView.surfaceHolder.setFixedSize(videoView.videoWidth, videoView.videoHeight);
                    videoView.requestLayout();
                }
            }
        }
    }
}
