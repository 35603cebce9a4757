/*
 * Contract between the playback UI and a player such as VideoView: transport controls, position
 * and duration queries, audio attributes, and registration of a PlaybackListener that receives
 * state, progress and error callbacks.
 */
package com.brivovan.ui.video;

import android.media.AudioAttributes;
import android.view.View;

/**
 * Interface describing a video player.
 */
public interface PlaybackControl {

    public void pause();

    public void resume();


    public void setVideoPath(String path);


    public void start();

    void stop();

    public void seekTo(long msec);

    public long getCurrentPositionL();

    /**
     * VideoView returns whole seconds here and milliseconds from getDurationL.
     */
    public int getDuration();

    public long getDurationL();


    public boolean isPlaying();


    public void setAudioAttributes(AudioAttributes attributes);


    public void addPlaybackListener(PlaybackListener listener);

    View getView();


    interface PlaybackListener {
        public void onStateChanged(int what);

        public void onProgress(int progress, int duration, int bufferPercentage);

        public boolean onError(int what, int extra);

    }

}
