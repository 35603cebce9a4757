/*
 * Tests SettingActivity and AboutActivity in Robolectric. The settings list has three rows: the
 * first starts SetPasswordActivity, the second sends an SMS share intent for a result and the
 * third opens About. For About, a local UpdateServer is started and made the JVM's HTTP proxy, and
 * Wi-Fi is shown as connected. The test then idles the main looper until the upgrade button shows
 * or the server's answer has been handled.
 */
package com.brivovan.wispvod.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.brivovan.lock.pattern.SetPasswordActivity;
import com.brivovan.utils.FileBrowserHelper;
import com.brivovan.wispvod.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import stubs.update.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
    /**
     * Set by aboutWithUpdateOffering and stopped in stopServer; stays null in tests that never
     * start it.
     */
    private UpdateServer server;

    @Before
    public void unlock() {
        FileBrowserHelper.INSTANCE.setUnlocked(true);
    }

    @After
    public void stopServer() {
        // The proxy properties are JVM-wide, so leaving them set would send later tests' HTTP to a
        // stopped server.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        if (server != null) server.stop();
    }

    private static ListView settingsList(SettingActivity activity) {
        ListView list = activity.findViewById(R.id.listView);
        // Rows exist only after populateItems; the tests then click them by index.
        shadowOf(list).populateItems();
        return list;
    }

    @Test
    public void listsEntriesAndOpensTheirScreens() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ListView list = settingsList(activity);
        assertEquals(3, list.getChildCount());
        assertEquals("About", ((TextView) list.getChildAt(2).findViewById(R.id.top_text)).getText().toString());

        list.getChildAt(2).performClick();
        // getNextStartedActivity takes the intent off the queue, so the next call sees only the
        // start caused by the following click.
        assertEquals(AboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        list.getChildAt(0).performClick();
        assertEquals(SetPasswordActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareBuildsTheSmsIntent() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settingsList(activity).getChildAt(1).performClick();
        ShadowActivity.IntentForResult sent = shadowOf(activity).getNextStartedActivityForResult();
        // The share row starts its activity for a result with request code 1002.
        assertEquals(1002, sent.requestCode);
        assertEquals(Intent.ACTION_VIEW, sent.intent.getAction());
        assertEquals("vnd.android-dir/mms-sms", sent.intent.getType());
        assertEquals("I watch videos with WispVod, get it here: http://a.app.qq.com/o/simple.jsp?pkgname=com.brivovan.wispvod",
                sent.intent.getStringExtra("sms_body"));
    }

    /** Opens About with the update stand-in offering the given version code, and waits for its answer. */
    private Button aboutWithUpdateOffering(int version) throws Exception {
        // Port 0 lets the system pick a free port, which getPort reads back for the proxy setting.
        server = new UpdateServer(0, version);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        Context app = RuntimeEnvironment.getApplication();
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
        shadowOf(app.getSystemService(ConnectivityManager.class).getNetworkInfo(ConnectivityManager.TYPE_WIFI))
                .setConnectionStatus(NetworkInfo.State.CONNECTED);
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals(activity.getString(R.string.version) + "1.0", ((TextView) activity.findViewById(R.id.version_text)).getText().toString());
        Button button = activity.findViewById(R.id.upgrade_button);
        // Waits at most 15 s and leaves early once the button is visible, or 20 rounds after the
        // server has answered. Those 20 rounds of 50 ms, about 1 s, give the reply time to reach
        // the main thread when the button is to stay GONE.
        long end = System.currentTimeMillis() + 15000;
        int idleAfterAnswer = 20;
        while (System.currentTimeMillis() < end && button.getVisibility() != View.VISIBLE && idleAfterAnswer > 0) {
            if (server.getAnswered() > 0) idleAfterAnswer--;
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Each opening of About must send exactly one update request.
        assertEquals(1, server.getAnswered());
        return button;
    }

    @Test
    public void aboutShowsTheUpgradeButtonOnlyForANewerVersion() throws Exception {
        // The server marks an offer newer only when offeredVersion > client_version, so 2 must
        // show the button and 1 must keep it GONE.
        assertEquals(View.VISIBLE, aboutWithUpdateOffering(2).getVisibility());
        // Stopped here because the second call replaces server, and stopServer stops only the
        // latest one.
        server.stop();
        assertEquals(View.GONE, aboutWithUpdateOffering(1).getVisibility());
    }
}
