package com.brivovan.update;

class DownloadRunnable implements Runnable {
    final ServiceHandler handler;

    final String url;

    DownloadRunnable(ServiceHandler han, String u) {
        this.handler = han;
        this.url = u;
    }

    @Override
    public void run() {
        handler.service.downloadApk(this.url);
    }
}
