/*
 * Shows a banner ad in a given container: unless the public enabled switch is off, it gets two
 * identifiers from NKComm's native decoder and passes them as JSON to GdtAdProvider.
 */
package com.brivovan.utils;

import android.app.Activity;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;

import app.ads.GdtAdProvider;

public class AdLauncher {
    public static  boolean enabled = true;

    public static void showAd(Activity activity, ViewGroup banner) {
        if(!enabled)
            return;

        String appId = NKComm.getInstance().stringDecode("-*PL6DaL6PSLxDSL".getBytes());
        String dataId = NKComm.getInstance().stringDecode("-*PL4hCM6TkLahkLxHaMaTSN6ZSN".getBytes());

        try {
            JSONObject paramObj = new JSONObject();
            paramObj.put("app_id", appId);
            paramObj.put("ad_id", dataId);
            // The provider receives one JSON string with the keys app_id and ad_id; any exception
            // is only printed.
            GdtAdProvider.createBanner(activity, banner, paramObj.toJSONString());
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
