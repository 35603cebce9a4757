package com.brivovan.update;

import android.content.Intent;
import android.net.Uri;

/**
 * Passes UpdateRequestThread results back to UpdateManager. A resolved download URL goes to the
 * system DownloadManager, while any failure falls back to opening the original update URI in
 * whatever app handles ACTION_VIEW for it.
 */
class DownloadCallback implements UpdateRequestThread.UpdateCallback {
    final UpdateManager manager;
    final Uri uri;

    DownloadCallback(UpdateManager updateManager, Uri uri) {
        this.manager = updateManager;
        this.uri = uri;
    }

    @Override
    public void onSuccess(String url) {
        manager.downloadWithManager(url);
    }

    @Override
    public void onError(String msg) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        manager.context.startActivity(intent);
    }
}
