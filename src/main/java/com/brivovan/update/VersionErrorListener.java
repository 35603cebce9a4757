/*
 * Turns a failed version-check request into an MSG_ERROR message on UpdateManager's handler, with
 * the Volley error text as obj. The response listener uses the same code for a reply that has no
 * pending update.
 */
package com.brivovan.update;

import android.os.Message;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class VersionErrorListener implements Response.ErrorListener {
    final UpdateManager manager;

    VersionErrorListener(UpdateManager updateManager) {
        manager = updateManager;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.v(manager.tag, "inform reponse error:" + error.toString());
        Message msg = manager.handler.obtainMessage(UpdateManager.MSG_ERROR);
        msg.obj = error.toString();
        manager.handler.sendMessage(msg);
    }
}
