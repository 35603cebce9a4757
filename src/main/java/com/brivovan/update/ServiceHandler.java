/*
 * Message loop of NKDownloadServices that turns the service's message codes into network checks, a
 * background download and result broadcasts. Every terminal branch broadcasts
 * UPDATE_ACTION_REPORT_RESULT and then calls stopSelf. CHECK_NETWORK keeps posting itself again
 * until a network is connected.
 */
package com.brivovan.update;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

class ServiceHandler extends Handler {
    final NKDownloadServices service;

    ServiceHandler(NKDownloadServices service) {
        // The no-argument Handler constructor binds to the creating thread's Looper. The service
        // creates this handler in a field initializer, so messages run on that thread.
        super();
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        Intent updateIntent;
        switch (msg.what) {
            case NKDownloadServices.DOWNLOAD_UPDATE_OK:
                updateIntent = new Intent(NKDownloadServices.UPDATE_ACTION_REPORT_RESULT);
                // The result extra carries msg.what itself: 0 here and 1 in the error branch. Only
                // success adds updateInfo and needUpdateType.
                updateIntent.putExtra(NKDownloadServices.REPORT_RESULT_KEY, msg.what);
                updateIntent.putExtra("mPath", service.savePath + service.fileName);
                updateIntent.putExtra("updateInfo", UpdateResponse.updateInfo);
                updateIntent.putExtra("needUpdateType", service.needUpdateType);
                service.sendBroadcast(updateIntent);
                service.stopSelf();
                break;
            case NKDownloadServices.DOWNLOAD_UPDATE_ERROR:
                updateIntent = new Intent(NKDownloadServices.UPDATE_ACTION_REPORT_RESULT);
                updateIntent.putExtra(NKDownloadServices.REPORT_RESULT_KEY, msg.what);
                updateIntent.putExtra("mPath", service.savePath + service.fileName);
                service.sendBroadcast(updateIntent);
                service.stopSelf();
                break;
            case NKDownloadServices.CHECK_NETWORK:
                if (service.isNetworkConnected()) {
                    service.getUpdateInfo();
                } else {
                    // Message.obtain targets service.handler, which is this handler, so the check
                    // repeats every 10000 ms while the device stays offline.
                    service.handler.sendMessageDelayed(Message.obtain(service.handler, NKDownloadServices.CHECK_NETWORK), 10000);// 10s后再次检测网络
                }
                break;
            case NKDownloadServices.CHECK_UPDATE_RESULT:
                // Anything that is not an UpdateResponse with code "0" is ignored without a
                // broadcast, so the service keeps running.
                if (null == msg.obj || !(msg.obj instanceof UpdateResponse)) break;
                UpdateResponse res = (UpdateResponse) msg.obj;
                String code = res.getCode();
                if (TextUtils.isEmpty(code) || !code.equals("0")) break;
                service.needUpdateType = res.needUpdate;
                if (res.needUpdate > 0) {
                    String downUrl = res.updateUrl;
                    // The download blocks, so it runs on its own thread. DownloadRunnable calls
                    // downloadApk, which posts OK or ERROR back here.
                    Thread downloadThread = new Thread(new DownloadRunnable(this, downUrl));
                    downloadThread.start();
                } else {
                    updateIntent = new Intent(NKDownloadServices.UPDATE_ACTION_REPORT_RESULT);
                    // The value 2 tells receivers that no update is needed. A needUpdate of 0 or
                    // -1 lands here.
                    updateIntent.putExtra(NKDownloadServices.REPORT_RESULT_KEY, 2);
                    service.sendBroadcast(updateIntent);
                    service.stopSelf();
                }
                break;
        }
    }
}
