package com.brivovan.wispvod.activity;

import app.imageloader.FileCrypto;

final class PlayReencryptTask implements Runnable {
    final PlayActivity activity;

    PlayReencryptTask(PlayActivity activity) {
        this.activity = activity;
    }

    /**
     * Blocks the running thread for 500 ms first, so run it off the UI thread. Any failure,
     * including interruption, is only printed.
     */
    @Override
    public final void run() {
        try {
            Thread.sleep(500L);
            FileCrypto.encryptFile(this.activity.getVideoUrl(), "wvod");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
