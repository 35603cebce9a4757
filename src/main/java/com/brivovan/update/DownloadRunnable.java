/*
 * Runs the service's blocking APK download off the handler's thread. downloadApk reports the
 * outcome by posting back to that same handler.
 */
package com.brivovan.update;

class DownloadRunnable implements Runnable {
    final ServiceHandler handler;

    final String url;

    DownloadRunnable(ServiceHandler handler, String url) {
        this.handler = handler;
        this.url = url;
    }

    @Override
    public void run() {
        handler.service.downloadApk(this.url);
    }
}
