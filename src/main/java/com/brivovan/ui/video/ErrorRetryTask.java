/*
 * Runnable that ErrorListener posts three seconds after a live-stream error; it calls
 * VideoView.checkState, whose body is empty.
 */
package com.brivovan.ui.video;

class ErrorRetryTask implements Runnable {
    final ErrorListener errorListener;

    ErrorRetryTask(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    @Override
    public void run() {
        errorListener.videoView.checkState();
    }
}
