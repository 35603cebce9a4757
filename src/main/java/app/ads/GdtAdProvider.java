package app.ads;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import app.base.AdProvider;
import app.base.AdProvider.InterstitialCallback;
import app.base.AdProvider.SplashCallback;
import app.base.BannerHandle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.ads.splash.SplashAD;

public class GdtAdProvider extends AdProvider {


    /**
     * create {@link BannerView}, then add to viewGroup.
     *
     * @param activity  Activity
     * @param viewGroup 显示容器
     * @param params    ad params
     * @return BannerHandle
     */
    public static BannerHandle createBanner(Activity activity, ViewGroup viewGroup, String params) {
        // If parsing fails, both ids stay as empty strings and the banner is still built with
        // them.
        String app_id = "";
        String pos_id = "";
        try {
            JSONObject obj = JSON.parseObject(params);
            app_id = obj.getString("app_id");
            pos_id = obj.getString("ad_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A missing key leaves its id null, because fastjson getString returns null for an absent
        // key.
        BannerView bannerView = new BannerView(activity, ADSize.BANNER, app_id, pos_id);
        bannerView.setADListener(new BannerListener());
        // The view goes into the container before loading starts, and the caller gets the handle
        // at once, not after a load.
        viewGroup.addView(bannerView);
        bannerView.loadAD();
        return new GdtBannerHandle(bannerView);
    }

    public static void showSplash(Activity activity, ViewGroup viewGroup, SplashCallback splashCallback, String params) {
        // This uses the same fallback as the banner path: a parse failure leaves empty ids and the
        // splash is still created.
        String app_id = "";
        String pos_id = "";
        try {
            JSONObject obj = JSON.parseObject(params);
            app_id = obj.getString("app_id");
            pos_id = obj.getString("ad_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The SplashAD object is not kept; the adapter holding splashCallback is the only link
        // back.
        new SplashAD(activity, viewGroup, app_id, pos_id, new SplashListenerAdapter(splashCallback));
    }

    public static void init(Context context, String params) {
    }

    InterstitialAD interstitialAd;

    @Override
    public void destroyInterstitial() {
        if (interstitialAd != null)
            interstitialAd.destroy();
        interstitialAd = null;
    }

    @Override
    public void loadInterstitial(Activity activity, InterstitialCallback callback, String params) {
        // The ad object is created once and reused until destroyInterstitial. The params of later
        // calls, and the activity it was built with, are ignored until then. A parse failure
        // leaves empty ids, as on the banner path.
        if (interstitialAd == null) {
            String app_id = "";
            String pos_id = "";
            try {
                JSONObject obj = JSON.parseObject(params);
                app_id = obj.getString("app_id");
                pos_id = obj.getString("ad_id");
            } catch (Exception e) {
                e.printStackTrace();
            }
            interstitialAd = new InterstitialAD(activity, app_id, pos_id);
        }
        // A new listener is set on every load, so events go to the latest activity and callback,
        // not the first.
        interstitialAd.setADListener(new InterstitialListener(this, activity, callback));
        interstitialAd.loadAD();
    }
}
