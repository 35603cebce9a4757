/*
 * Marks playback as completed when the MediaPlayer reaches the end. It then stops the progress
 * loop and posts TAG_COMPLETE, so listeners receive state 5, the same value as STATE_COMPLETED.
 */
package com.brivovan.ui.video;

import android.media.MediaPlayer;
import android.os.Message;

class CompletionListener implements MediaPlayer.OnCompletionListener {
    final VideoView videoView;

    CompletionListener(VideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        videoView.log("OnCompletionListener.onCompletion: " + mp);
        videoView.currentState = VideoView.STATE_COMPLETED;
        videoView.targetState = VideoView.STATE_COMPLETED;
        // Removing the pending progress ticks ends the self-rescheduling loop in MessageHandler.
        videoView.handler.removeMessages(MessageHandler.TAG_PROGRESS);
        Message msg = videoView.handler.obtainMessage(MessageHandler.TAG_COMPLETE);
        videoView.handler.sendMessage(msg);
    }
}
