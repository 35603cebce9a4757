/*
 * Wraps one media URL as a list item: the constructor derives an extension and a display name from
 * the URL and copies url, ext, name and a fixed type 3 into a JSON object. A parse failure is
 * printed and leaves that JSON empty.
 */
package com.brivovan.wispvod.vod;

import android.text.TextUtils;

import adapter.ItemMarker;

import com.alibaba.fastjson.JSONObject;
import com.brivovan.utils.AppUtils;
import com.brivovan.wispvod.R;

public class VodItem implements ItemMarker {
    protected String url;
    protected String ext;
    protected String name;
    protected JSONObject json = new JSONObject();

    public VodItem(String url) {
        setUrl(url);
        try {
            parseUrl(this.url);
            fillJson();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The JSON is a snapshot; setName changes only the field until fillJson runs again.
     */
    public void fillJson() {
        json.put("url",url);
        json.put("ext",ext);
        json.put("name",name);
        json.put("type", 3);
    }

    protected void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    protected void parseUrl(String url) {
        this.url = url;
        // A dot at index 0 is ignored. The extension is kept only at four
        // characters or fewer; "a/b.mp4" gives ext "mp4" and name "b".
        int dotIndex = this.url.lastIndexOf('.');
        if (dotIndex > 0) {
            String ext = this.url.substring(dotIndex + 1);
            if (ext.length() < 5) {
                this.ext = ext;
            }
        }
        int slashIndex = this.url.lastIndexOf('/');
        // The name lies between the last slash and the last dot even when ext was rejected as too
        // long, e.g. "a/b.html5" gives name "b" and no ext.
        if (dotIndex > slashIndex) {
            this.name = this.url.substring(slashIndex + 1, dotIndex);
        }
        if(TextUtils.isEmpty(this.name)){
            this.name = AppUtils.getContext().getString(R.string.unknown_name);
        }
    }


    public JSONObject getJson() {
        return json;
    }


    public void setName(String str) {
        name = str;
    }

    /**
     * Items are equal when their url strings match; other objects fall back to identity.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof VodItem) {
            return url.equals(((VodItem) obj).url);
        }
        return super.equals(obj);
    }
}
