// Stand-in for the Tencent GDT ad SDK (not served): shows no splash ad and tells its
// listener "no ad" at once, so the app's own flow goes on.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

public class SplashAD {
    public SplashAD(Activity activity, ViewGroup container, String appId, String posId, SplashADListener listener) {
        // onNoAD runs inside the constructor; the SDK calls back later.
        listener.onNoAD(new AdError(5004, "no ad"));
    }
}
