/*
 * Acts as an invisible relay. It reads a JSON string from the incoming extra named "extra", may
 * open a return activity, then opens a target activity with a forwarded extra, and finishes at
 * once. Targets are class names inside this package and are launched only when the package manager
 * reports them as exported.
 */
package com.brivovan.ui.base;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivovan.utils.NKComm;

/**
 * external call other activity; only activities that are themselves exported are started
 */
public class ActionActivity extends Activity {
    /**
     * Looks the class up as a component of this package. An unknown name throws
     * NameNotFoundException and counts as not exported, so a misspelled target is skipped without
     * error.
     */
    private boolean isExported(String activity) {
        try {
            return getPackageManager().getActivityInfo(new ComponentName(this, activity), 0).exported;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void handleIntent() {
        String extra = getIntent().getStringExtra("extra");

        if (!TextUtils.isEmpty(extra)) {
            try {
                JSONObject jo = JSON.parseObject(extra);

                int crypted = jo.getIntValue("crypt");

                String returnActivity = jo.getString("returnActivity");
                String toActivity = jo.getString("toActivity");
                String toExtra;

                // When crypt is 1, the forwarded extra is crypt_extra passed through
                // NKComm.stringDecode. Any other value, including a missing key that fastjson
                // reads as 0, uses the plain extra field.
                if (crypted == 1) {
                    toExtra = NKComm.getInstance().stringDecode(jo.getString("crypt_extra"));
                } else {
                    toExtra = jo.getString("extra");
                }

                // The return activity is started first, so the target activity is launched after
                // it.
                if (!TextUtils.isEmpty(returnActivity) && isExported(returnActivity)) {
                    Intent intent = new Intent();
                    intent.setClassName(this, returnActivity);

                    startActivity(intent);
                }

                if (!TextUtils.isEmpty(toActivity) && isExported(toActivity)) {
                    Intent intent = new Intent();
                    intent.setClassName(this, toActivity);

                    intent.putExtra("extra", toExtra);

                    startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        handleIntent();

        // Runs whether or not anything was started, so this activity never stays on screen.
        finish();
    }
}
