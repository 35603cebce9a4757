package app.ads;

import app.base.AdProvider.SplashCallback;

import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

/**
 * SplashAD 事件 适配器
 *
 */
final class SplashListenerAdapter implements SplashADListener {

    /**
     * This is the only route back to the caller, and it is final, so one adapter serves one splash
     * request.
     */
    final SplashCallback callback;

    SplashListenerAdapter(SplashCallback callback) {
        this.callback = callback;
    }

    /**
     * Clicks, exposure and ticks are dropped; only present, dismissed and no-ad reach the
     * callback.
     */
    @Override
    public void onADClicked() {

    }

    @Override
    public void onADDismissed() {
        callback.onDismissed();
    }

    @Override
    public void onADExposure() {

    }

    @Override
    public void onADPresent() {
        callback.onPresent();
    }

    @Override
    public void onADTick(long l) {

    }

    @Override
    public void onNoAD(AdError adError) {
        // Only the error message is passed on, not the error code.
        callback.onFailed(adError.getErrorMsg());
    }
}
