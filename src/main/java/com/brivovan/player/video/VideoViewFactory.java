/*
 * Lazily created single factory that maps a source type to a playback view.
 */
package com.brivovan.player.video;

import android.content.Context;

import com.brivovan.ui.video.PlaybackControl;
import com.brivovan.ui.video.VideoView;

public class VideoViewFactory {
    private static VideoViewFactory instance = null;

    public static VideoViewFactory getInstance() {
        if (instance == null)
            instance = new VideoViewFactory();

        return instance;
    }

    /**
     * Returns a VideoView only for type 0, and null for any other type, so callers must check for
     * null.
     */
    public PlaybackControl createView(Context context, int sourceType) {
        // only source type 0 has a view
        if (sourceType == 0)
            return new VideoView(context);

        return null;
    }
}
