/*
 * Base activity with swipe-back support that keeps a CacheHelper and FragmentManager per activity.
 * It forwards lifecycle calls to StatService and to an optional banner, and listens on the default
 * EventBus between onResume and onPause. The string events "active" and "inactive" toggle a
 * full-screen waiting overlay that is inflated once over the content view and afterwards only
 * shown or hidden. Request results reach the empty onSucceed and onFailed callbacks, which
 * subclasses override.
 */
package com.brivovan.ui.base;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import app.base.BannerHandle;
import app.core.data.request.CacheHelper;
import app.core.data.request.CallbackListener;
import app.core.data.request.Response;
import app.imageloader.InactivityTimer;

import de.greenrobot.event.EventBus;

import com.brivovan.wispvod.R;
import com.tencent.stat.StatService;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class BaseAppCompatActivity extends SwipeBackActivity implements CallbackListener
{
    protected FragmentManager fragmentManager;
    protected CacheHelper dataHandler;
    protected BannerHandle adView;
    /**
     * True from showPromptView until hidePromptView, and read through isLoading().
     */
    protected boolean isLoading;
    /**
     * Created on the first showPromptView and kept attached to the content view from then on.
     */
    private RelativeLayout waitingLayout;
    /**
     * Set when the overlay has been hidden, so repeated hide calls do nothing until the next show
     * clears it.
     */
    private boolean isHiding;
    protected static final int PERMISSIONS_REQUEST_CODE = 1;

    /**
     * Returns true only if the permission is already granted. Otherwise it shows a toast when the
     * platform says a rationale is due, asks for the permission with PERMISSIONS_REQUEST_CODE and
     * returns false. The user's answer then arrives later in onRequestPermissionsResult.
     */
    protected boolean checkPermission(String permission)
    {
        boolean checked = true;

        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                showTips("本应用部分功能需要此权限。");
            }

            ActivityCompat.requestPermissions(this, new String[]{permission}, PERMISSIONS_REQUEST_CODE);

            checked = false;
        }

        return checked;
    }

    /**
     * Clears the loading flag even when no overlay exists. The overlay is only made INVISIBLE, not
     * removed, so showPromptView can reuse it.
     */
    protected void hidePromptView()
    {
        isLoading = false;

        ViewGroup rootview = getWindow().getDecorView().findViewById(android.R.id.content);

        if (rootview != null) {
            if (waitingLayout != null) {
                if (!isHiding) {
                    if (waitingLayout.getVisibility() == View.VISIBLE) {
                        waitingLayout.setVisibility(View.INVISIBLE);
                        isHiding = true;
                    }
                }
            }
        }
    }

    public boolean isLoading()
    {
        return this.isLoading;
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();

        // Runs after the default back handling, including when that handling finishes the
        // activity.
        InactivityTimer.scheduleInactivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        dataHandler = new CacheHelper(this);
        fragmentManager = getSupportFragmentManager();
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
     * EventBus calls this for posted String events while the activity is registered. Strings other
     * than active and inactive are ignored.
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
        // While paused, no overlay events are received. onResume registers again.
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
        // The isRegistered check avoids the exception EventBus throws when a subscriber registers
        // twice.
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

    public void setAdView(BannerHandle adView)
    {
        this.adView = adView;
    }

    /**
     * The first call builds the overlay from activity_prompt inside a RelativeLayout added to the
     * content view. Later calls only make it visible again. isHiding is reset so the next hide
     * takes effect.
     */
    protected void showPromptView()
    {
        isLoading = true;

        ViewGroup rootview = getWindow().getDecorView().findViewById(android.R.id.content);

        if (rootview != null) {
            if (waitingLayout == null) {
                waitingLayout = new RelativeLayout(this);

                getLayoutInflater().inflate(R.layout.activity_prompt, waitingLayout);

                // FILL_PARENT has the same value as MATCH_PARENT, so the overlay covers the whole
                // content area.
                RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);

                rootview.addView(waitingLayout, rlp);
            } else {
                if (waitingLayout.getVisibility() == View.INVISIBLE) {
                    waitingLayout.setVisibility(View.VISIBLE);
                }
            }

            isHiding = false;
        }
    }

    protected void showTips(int id)
    {
        Toast.makeText(this, id, Toast.LENGTH_SHORT).show();
    }

    protected void showTips(String msg)
    {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void withActivityAnim()
    {
    }
}
