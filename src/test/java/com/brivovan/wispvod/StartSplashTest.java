/*
 * Checks the splash screen's first-run and later-run paths. Launching SplashActivity counts the
 * launch in PreferenceHelper's load_count and sets AdLauncher.enabled or leaves it off. After a
 * 500 ms delay it starts SafeLoginActivity and finishes. The first test starts from an empty
 * preference store, while the second seeds load_count, first_load and set_password before the
 * activity is built.
 */
package com.brivovan.wispvod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.brivovan.lock.pattern.SafeLoginActivity;
import com.brivovan.utils.AdLauncher;
import com.brivovan.utils.PreferenceHelper;
import com.brivovan.wispvod.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StartSplashTest {

    @Test
    public void firstLaunchShowsTipAndOpensLock() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With no stored count the launch raises load_count from 0 to 1, and ads stay off on that
        // first launch.
        assertFalse(AdLauncher.enabled);
        assertEquals(1L, PreferenceHelper.getInstance(splash).getLong("load_count", 0L));
        // Nothing is started during setup; the next screen waits for the delayed step.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // After 500 ms the splash ad is asked for; the SDK stand-in has none, so the app moves on.
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(SafeLoginActivity.class.getName(), next.getComponent().getClassName());
        // The need_login extra and the lock_first_tip toast mark the first-run case.
        assertTrue(next.getBooleanExtra("need_login", false));
        assertEquals(splash.getString(R.string.lock_first_tip), ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void thirdLaunchEnablesAdsAndSkipsTip() {
        PreferenceHelper prefs = PreferenceHelper.getInstance(RuntimeEnvironment.getApplication());
        // Seeding load_count at 2 makes this launch the third, and the test expects ads enabled at
        // that count.
        prefs.putLong("load_count", 2L);
        prefs.putBoolean("first_load", false);
        prefs.putBoolean("set_password", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(AdLauncher.enabled);
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(SafeLoginActivity.class.getName(), next.getComponent().getClassName());
        // With first_load false and set_password true, the lock screen gets no need_login extra
        // and no tip toast is shown.
        assertFalse(next.hasExtra("need_login"));
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
