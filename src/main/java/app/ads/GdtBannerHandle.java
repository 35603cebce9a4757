/*
 * Adapts a GDT BannerView to the app's BannerHandle, so callers release a banner without knowing
 * the SDK type. Only destroy reaches the view.
 */
package app.ads;

import app.base.BannerHandle;

import com.qq.e.ads.banner.BannerView;

/**
 * GDT {@link BannerView} 句柄
 */
public class GdtBannerHandle implements BannerHandle {
    final BannerView bannerView;

    public GdtBannerHandle(BannerView bannerView) {
        this.bannerView = bannerView;
    }

    @Override
    public void destroy() {
        bannerView.destroy();
    }

    /**
     * BannerView has no pause or resume of its own.
     */
    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }
}
