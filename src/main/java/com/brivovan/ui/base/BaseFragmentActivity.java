/*
 * Swipe-back base activity with the same lifecycle duties as BaseAppCompatActivity: cache helper,
 * fragment manager, StatService and banner forwarding, and an EventBus subscription. It has no
 * waiting overlay, so the "active" and "inactive" events only flip isLoading. It registers on
 * EventBus as early as onCreate, and onResume registers again after each onPause.
 */
package com.brivovan.ui.base;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import app.base.BannerHandle;
import app.core.data.request.CacheHelper;
import app.core.data.request.CallbackListener;
import app.core.data.request.Response;
import app.imageloader.InactivityTimer;

import de.greenrobot.event.EventBus;

import com.tencent.stat.StatService;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class BaseFragmentActivity extends SwipeBackActivity implements CallbackListener
{
    protected FragmentManager fragmentManager;
    protected CacheHelper dataHandler;
    protected BannerHandle adView;
    protected boolean isLoading;

    /**
     * Only clears isLoading; no view is changed here.
     */
    protected void hidePromptView()
    {
        isLoading = false;
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();

        InactivityTimer.scheduleInactivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        dataHandler = new CacheHelper(this);

        fragmentManager = getSupportFragmentManager();

        // Registering in onCreate lets events arrive before the first onResume. onResume checks
        // isRegistered, so this early registration is not repeated.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy()
    {
        if (adView != null) {
            adView.destroy();
        }

        super.onDestroy();
    }

    /**
     * Strings other than active and inactive are ignored.
     */
    public void onEvent(String event)
    {
        if ("active".equals(event)) {
            showPromptView();
        } else if ("inactive".equals(event)) {
            hidePromptView();
        }
    }

    @Override
    public void onFailed(Response response)
    {
    }

    @Override
    protected void onPause()
    {
        EventBus.getDefault().unregister(this);

        StatService.onPause(this);

        if (adView != null) {
            adView.pause();
        }

        super.onPause();
    }

    @Override
    protected void onResume()
    {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        StatService.onResume(this);

        if (adView != null) {
            adView.resume();
        }

        super.onResume();
    }

    @Override
    public void onSucceed(Response response)
    {
    }

    protected void showPromptView()
    {
        isLoading = true;
    }

    public void withActivityAnim()
    {
    }
}
