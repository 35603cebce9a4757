package app.ads;

import com.brivovan.utils.DebugLog;
import com.qq.e.ads.banner.BannerADListener;
import com.qq.e.comm.util.AdError;

/**
 * Banner 广告 事件监听器
 *
 */
final class BannerListener implements BannerADListener {
    /**
     * Every event is only logged; this listener holds no callback, so nothing reaches the caller.
     */
    @Override
    public void onADClicked() {
        DebugLog.debug("onADClicked");
    }

    @Override
    public void onADCloseOverlay() {
        DebugLog.debug("onADCloseOverlay");
    }

    @Override
    public void onADClosed() {
        DebugLog.debug("onADClosed");
    }

    @Override
    public void onADExposure() {
        DebugLog.debug("onADExposure");
    }

    @Override
    public void onADLeftApplication() {
        DebugLog.debug("onADLeftApplication");
    }

    @Override
    public void onADOpenOverlay() {
        DebugLog.debug("onADOpenOverlay");
    }

    @Override
    public void onADReceiv() {
        DebugLog.debug("onADReceiv");
    }

    /**
     * A failed load ends here, and only its message is logged.
     */
    @Override
    public void onNoAD(AdError adError) {
        DebugLog.debug(adError.getErrorMsg());
    }
}
