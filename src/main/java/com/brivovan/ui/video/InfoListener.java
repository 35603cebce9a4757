/*
 * Logs every MediaPlayer info event and turns only MEDIA_INFO_BUFFERING_START into a
 * TAG_BUFFERING_START message; MessageHandler has no case for that tag, so the message reaches its
 * default branch.
 */
package com.brivovan.ui.video;

import android.media.MediaPlayer;
import android.os.Message;

class InfoListener implements MediaPlayer.OnInfoListener {
    final VideoView videoView;

    InfoListener(VideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        videoView.log("OnInfoListener.onInfo what: " + what + "  extra : " + extra);
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            Message msg = videoView.handler.obtainMessage(MessageHandler.TAG_BUFFERING_START);
            videoView.handler.sendMessage(msg);
        }

        // Returning false reports the info as not handled.
        return false;
    }
}
