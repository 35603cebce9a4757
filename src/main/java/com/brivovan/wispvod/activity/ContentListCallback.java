/*
 * Forwards results from VodUrlCollector as messages to the content list activity's handler, so the
 * activity handles them through that handler's queue.
 */
package com.brivovan.wispvod.activity;

import android.os.Message;

import com.alibaba.fastjson.JSONArray;
import com.brivovan.wispvod.vod.VodUrlCollector;

final class ContentListCallback implements VodUrlCollector.ResultListener {
    final ContentListActivity activity;

    ContentListCallback(ContentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(JSONArray result, boolean hasMore) {
        // A non-empty batch travels in msg.obj with hasMore packed into arg1 as 1 or 0, while an
        // empty one sends only the empty message and drops hasMore.
        if(result.size() > 0) {
            Message msg = ContentListActivity.getHandler(activity).obtainMessage(ContentListActivity.ContentListMessages.getMsgLoaded());
            msg.obj = result;
            msg.arg1 = hasMore?1:0;
            ContentListActivity.getHandler(activity).sendMessage(msg);
        } else {
            ContentListActivity.getHandler(activity).sendEmptyMessage(ContentListActivity.ContentListMessages.getMsgEmpty());
        }

    }
}
