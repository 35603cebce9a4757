package com.brivovan.wispvod.activity;

import java.io.File;

final class EncryptVideoTask implements java.lang.Runnable {
    final VideoEncryptActivity activity;
    final File file;

    EncryptVideoTask(VideoEncryptActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    /**
     * The file is captured at construction, and scanDirectory runs on whichever thread runs this
     * task.
     */
    @Override
    public final void run() {
        activity.scanDirectory(file);
    }
}
