package app.ads;

import android.app.Activity;
import android.os.Build;

import app.base.AdProvider.InterstitialCallback;

import com.brivovan.utils.DebugLog;
import com.qq.e.ads.interstitial.InterstitialADListener;
import com.qq.e.comm.util.AdError;

/**
 * 插页 广告 事件监听器
 *
 */
class InterstitialListener implements InterstitialADListener {
    final GdtAdProvider owner;
    final Activity activity;
    final InterstitialCallback callback;

    /**
     * The owner is kept so the received ad can be shown through its interstitialAd field. The
     * activity is kept to check that it is still usable at that moment.
     */
    InterstitialListener(GdtAdProvider owner, Activity activity, InterstitialCallback callback) {
        this.owner = owner;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onADClicked() {
        this.callback.onClicked();
    }

    @Override
    public void onADClosed() {
        this.callback.onClosed();
    }

    @Override
    public void onADExposure() {
        this.callback.onExposure();
    }

    @Override
    public void onADLeftApplication() {
    }

    @Override
    public void onADOpened() {
    }

    @Override
    public void onADReceive() {
        // The ad shows as soon as it arrives, unless the activity is going away. isDestroyed
        // exists only from API 17, so older devices check isFinishing alone.
        if (!this.activity.isFinishing() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !this.activity.isDestroyed())) {
            this.owner.interstitialAd.show(this.activity);
        } else {
            DebugLog.info("activity is destroyed or finishing.");
        }

        // This runs in both branches, so onLoaded fires even when the ad was not shown.
        this.callback.onLoaded();
    }

    @Override
    public void onNoAD(AdError adError) {
        DebugLog.debug(adError.getErrorMsg());
        // The error code is passed on here, whereas the splash path passes the message.
        this.callback.onFailed(adError.getErrorCode());
    }
}
