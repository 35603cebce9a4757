// Stand-in for the Tencent GDT ad SDK (not served): an empty view that shows no ad and
// tells its listener "no ad" when asked to load.
package com.qq.e.ads.banner;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

public class BannerView extends FrameLayout {
    private BannerADListener listener;

    /**
     * size, appId and posId are ignored here; the SDK's BannerView uses them to request an ad for
     * that slot.
     */
    public BannerView(Activity activity, ADSize size, String appId, String posId) {
        super(activity);
    }

    public void setADListener(BannerADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        if (listener != null) {
            listener.onNoAD(new AdError(5004, "no ad"));
        }
    }

    public void destroy() {
    }
}
