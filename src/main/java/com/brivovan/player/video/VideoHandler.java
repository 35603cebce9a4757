/*
 * Handler bound to the creating thread's Looper, adding no behavior.
 */
package com.brivovan.player.video;

import android.os.Handler;

public final class VideoHandler extends Handler {
    VideoHandler() {
        super();
    }
}
