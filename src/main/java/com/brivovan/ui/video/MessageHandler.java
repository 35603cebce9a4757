/*
 * Runs on the handler's looper and turns posted messages into PlaybackListener callbacks on the
 * VideoView. Each handled tag is dispatched as a state, and buffering and progress ticks also
 * report position, duration and buffer level. TAG_PROGRESS re-posts itself every second until
 * pending TAG_PROGRESS messages are removed, which is how seekTo, pause, completion and surface
 * loss stop it.
 */
package com.brivovan.ui.video;

import android.os.Handler;
import android.os.Message;

class MessageHandler extends Handler {
    final VideoView videoView;
    public static final int TAG_BUFFERING_START = 1;
    /**
     * TAG_START shares the value 3 with TAG_PROGRESS, so the message start() sends is handled as a
     * progress tick and begins the one-second loop.
     */
    public static final int TAG_START = 3;
    public static final int TAG_PAUSE = 4;
    public static final int TAG_COMPLETE = 5;
    public static final int TAG_PROGRESS = 3;
    public static final int TAG_PREPARED = 2;
    public static final int TAG_ERROR = -1;
    public static final int TAG_BUFFERING = 8;

    MessageHandler(VideoView videoView) {
        this.videoView = videoView;
    }


    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case TAG_ERROR:
                videoView.dispatchState(TAG_ERROR);
                for (PlaybackControl.PlaybackListener playbackListener : videoView.playbackListeners) {
                    playbackListener.onError(msg.arg1, msg.arg2);
                }
                break;
            case TAG_BUFFERING:
                // Dispatches 8, which matches no VideoView state constant; the reported buffer
                // level comes from VideoView.bufferPercentage, not msg.arg1.
                videoView.dispatchState(msg.what);
                for (PlaybackControl.PlaybackListener playbackListener : videoView.playbackListeners) {
                    playbackListener.onProgress(videoView.getCurrentPosition(), videoView.getDuration(), videoView.getBufferPercentage());
                }
                break;
            case TAG_PROGRESS:
                videoView.dispatchState(TAG_PROGRESS);
                for (PlaybackControl.PlaybackListener playbackListener : videoView.playbackListeners) {
                    playbackListener.onProgress(videoView.getCurrentPosition(), videoView.getDuration(), videoView.getBufferPercentage());
                }
                sendEmptyMessageDelayed(TAG_PROGRESS, 1000l);
                break;
            case TAG_PREPARED:
                videoView.dispatchState(TAG_PREPARED);
                break;
            case TAG_COMPLETE:
                videoView.dispatchState(TAG_COMPLETE);
                break;
            // TAG_BUFFERING_START and TAG_PAUSE land here and change nothing.
            default:

                break;

        }


    }


}
