/*
 * Reads the download URL from the JSON answer to the request built by UpdateRequestThread and
 * passes it to the callback.
 */
package com.brivovan.update;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class DownloadUrlListener implements Response.Listener<String> {
    final UpdateRequestThread requester;

    DownloadUrlListener(UpdateRequestThread requester) {
        this.requester = requester;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject jo = new JSONObject(response);
            // optString yields an empty string when the "download" key is missing, and that still
            // reaches onSuccess. downloadWithManager then only logs and returns.
            String url = jo.optString("download");
            if (requester.callback != null) {
                requester.callback.onSuccess(url);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (requester.callback != null) {
                requester.callback.onError(e.toString());
            }
        }
    }
}
