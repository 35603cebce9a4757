/*
 * Parses a version-check reply into UpdateManager's updateResponse and downloadUrl, then signals
 * the caller's handler.
 */
package com.brivovan.update;

import android.os.Message;
import android.util.Log;

import com.android.volley.Response;

class VersionResponseListener implements Response.Listener<String> {
    final UpdateManager manager;

    VersionResponseListener(UpdateManager updateManager) {
        manager = updateManager;
    }

    @Override
    public void onResponse(String response) {
        Log.v(manager.tag, "download reponse:" + response);
        manager.updateResponse = UpdateResponse.parse(response);
        manager.downloadUrl = manager.updateResponse.updateUrl;
        int what;
        String code = manager.updateResponse.getCode();
        // MSG_UPDATE needs code "0" and a positive needupdate. A parse failure leaves code null,
        // so, like an up-to-date version, it yields MSG_ERROR with no obj.
        if (code != null && code.equals("0") && manager.updateResponse.needUpdate > 0) {
            what = UpdateManager.MSG_UPDATE;
        } else {
            what = UpdateManager.MSG_ERROR;
        }
        Message msg = manager.handler.obtainMessage(what);
        manager.handler.sendMessage(msg);
    }
}
