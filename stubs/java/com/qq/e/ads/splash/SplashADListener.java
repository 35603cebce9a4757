// Stand-in for the Tencent GDT ad SDK (not served): splash events.
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {
    void onADClicked();

    void onADDismissed();

    void onADExposure();

    void onADPresent();

    void onADTick(long l);

    void onNoAD(AdError adError);
}
