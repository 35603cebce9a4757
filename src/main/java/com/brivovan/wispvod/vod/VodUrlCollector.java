/*
 * Accumulates media entries from submitted text into one shared JSONArray and hands that same
 * array, with the current final flag, to the listener after every submit. Text is either scanned
 * with a decoded regex, each distinct cleaned match becoming a MatchedVodItem's JSON, or parsed as
 * a JSON array and appended. Entries build up until clear is called.
 */
package com.brivovan.wispvod.vod;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.brivovan.utils.NKComm;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VodUrlCollector {
    public interface ResultListener {
        void onResult(JSONArray items, boolean isFinal);
    }

    private JSONArray urls = new JSONArray();
    private ResultListener listener;
    /**
     * Starts true so lone submits report final; loadDirectory lowers it during its batches.
     */
    private boolean isFinal = true;
    private  Pattern pattern = Pattern.compile(NKComm.getInstance().stringDecode(
            "*lzP6TBW1yGWp1kJeeEW6y8VqL9MmxEg1yEJ/9GL9tWW49BLn8RXF8RPcmzP6TBW1yGWp1kJeMEWay8V0IafqXlLmx6KptRJAMSIdyoNptRWDQ7Ve09cc8mU7uUWQE6V"
                    .getBytes()
    ));

    private void collectUrls(String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        Matcher matcher = pattern.matcher(str);
        // Duplicates are dropped within one call only, so a URL sent in two submits is added
        // twice.
        Set<String> seen = new HashSet<>();
        while (matcher.find()) {
            String s = MatchedVodItem.cleanUrl(matcher.group(0));
            if (seen.add(s)) {
                VodItem item = new MatchedVodItem(s);
                urls.add(item.getJson());
            }
        }
    }

    public void clear() {
        urls.clear();
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    public void submit(String text) {
        submitOrParseJson(text, true);
    }

    public void submitOrParseJson(String text, boolean parse) {
        if (parse) {
            collectUrls(text);
        } else {
            urls.addAll(JSON.parseArray(text));
        }
        if (listener != null) {
            // The listener gets the live array itself, so later submits or clear change what it
            // holds.
            listener.onResult(urls, isFinal);
        }
    }

    public void setFinal(boolean aFinal) {
        isFinal = aFinal;
    }
}
