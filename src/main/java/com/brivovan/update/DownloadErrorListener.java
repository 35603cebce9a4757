/*
 * Forwards a Volley failure of the download-URL request to the requester's callback as the error's
 * text. With no callback set, the error is dropped.
 */
package com.brivovan.update;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class DownloadErrorListener implements Response.ErrorListener {
    final UpdateRequestThread requester;

    DownloadErrorListener(UpdateRequestThread requester) {
        this.requester = requester;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (requester.callback != null) {
            requester.callback.onError(error.toString());
        }
    }
}
