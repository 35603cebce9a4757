// Stand-in for the Tencent GDT ad SDK (not served): shows no ad and tells its listener
// "no ad" when asked to load.
package com.qq.e.ads.interstitial;

import android.app.Activity;

import com.qq.e.comm.util.AdError;

public class InterstitialAD {
    private InterstitialADListener listener;

    /**
     * appId and posId are ignored; the SDK uses them to request the ad.
     */
    public InterstitialAD(Activity activity, String appId, String posId) {
    }

    public void setADListener(InterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        if (listener != null) {
            listener.onNoAD(new AdError(5004, "no ad"));
        }
    }

    public void show(Activity activity) {
    }

    public void destroy() {
    }
}
