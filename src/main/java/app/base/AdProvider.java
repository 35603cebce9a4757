/*
 * Abstract ad source. A subclass loads an interstitial for an Activity and reports its progress
 * through InterstitialCallback, and destroyInterstitial releases it. SplashCallback describes the
 * outcomes of a splash ad.
 */
package app.base;

import android.app.Activity;

/**
 * 广告提供者
 */
public abstract class AdProvider {

    public abstract void destroyInterstitial();

    public abstract void loadInterstitial(Activity activity, InterstitialCallback callback, String params);

    /**
     * 插页广告回调
     */
    public interface InterstitialCallback {
        void onClicked();

        void onClosed();

        void onExposure();

        void onLoaded();

        void onFailed(int errorCode);
    }

    /**
     * 开屏广告回调
     */
    public interface SplashCallback {
        void onDismissed();

        void onFailed(String reason);

        void onPresent();
    }
}
