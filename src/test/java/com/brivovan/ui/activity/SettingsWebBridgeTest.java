package com.brivovan.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.brivovan.system.AppMgrReceiver;
import com.brivovan.system.PackageListener;
import com.brivovan.ui.base.ActionActivity;
import com.brivovan.ui.components.NKNetworkImageView;
import com.brivovan.update.DeviceInfo;
import com.brivovan.update.NKDownloadServices;
import com.brivovan.wispvod.R;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import web.JsBridge;

@RunWith(RobolectricTestRunner.class)
public class SettingsWebBridgeTest {

    @Test
    public void bridgeCallsReachThePage() throws InterruptedException {
        WebActivity activity = Robolectric.buildActivity(WebActivity.class).setup().get();
        ShadowWebView web = shadowOf(activity.webView);
        JsBridge bridge = (JsBridge) web.getJavascriptInterface("AD_JS_OBJ");

        web.pushEntryToHistory("http://localhost/1");
        web.pushEntryToHistory("http://localhost/2");
        web.pushEntryToHistory("http://localhost/3");
        bridge.reloadPage();
        bridge.goBack();
        ShadowLooper.idleMainLooper();
        assertEquals(1, web.getReloadInvocations());
        assertEquals("http://localhost/2", activity.webView.getUrl());
        // The page calls the bridge on its own thread; the view moves on the UI thread.
        Thread page = new Thread(() -> bridge.jump(-1, "1"));
        page.start();
        page.join();
        assertEquals("http://localhost/2", activity.webView.getUrl());
        ShadowLooper.idleMainLooper();
        assertEquals("http://localhost/1", activity.webView.getUrl());

        bridge.setMapValue("page", "2");
        assertEquals("2", bridge.getMapValue("page"));
        assertTrue(bridge.isAppExisted(activity.getPackageName()));
        assertFalse(bridge.isAppExisted("com.example.absent"));

        String params = "{\"action\":\"com.example.OPEN\",\"toActivity\":\"com.example.Screen\"}";
        bridge.startApp(params);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.example.OPEN", started.getAction());
        assertEquals(params, started.getStringExtra("extra"));

        bridge.closePage();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    private static Activity startActionActivity(String extra) {
        Intent intent = new Intent().setClassName("com.brivovan.wispvod", ActionActivity.class.getName());
        intent.putExtra("extra", extra);
        return Robolectric.buildActivity(ActionActivity.class, intent).setup().get();
    }

    @Test
    public void actionActivityOpensItsTargetsWithTheExtra() {
        Activity action = startActionActivity("{\"returnActivity\":\"com.brivovan.wispvod.activity.SplashActivity\","
                + "\"toActivity\":\"com.brivovan.wispvod.activity.ContentListActivity\",\"extra\":\"page=2\"}");
        // Robolectric hands back the latest start first: toActivity, then returnActivity.
        Intent target = shadowOf(action).getNextStartedActivity();
        assertEquals("com.brivovan.wispvod.activity.ContentListActivity", target.getComponent().getClassName());
        assertEquals("page=2", target.getStringExtra("extra"));
        assertEquals("com.brivovan.wispvod.activity.SplashActivity", shadowOf(action).getNextStartedActivity().getComponent().getClassName());
        assertTrue(action.isFinishing());

        // crypt 1: crypt_extra goes through the hidden decode, which gives nothing here.
        action = startActionActivity("{\"crypt\":1,\"toActivity\":\"com.brivovan.wispvod.activity.ContentListActivity\",\"crypt_extra\":\"x\"}");
        assertEquals("", shadowOf(action).getNextStartedActivity().getStringExtra("extra"));

        // Activities that other apps may not open are not opened for them either.
        action = startActionActivity("{\"returnActivity\":\"com.brivovan.ui.activity.WebActivity\","
                + "\"toActivity\":\"com.brivovan.wispvod.activity.AboutActivity\",\"extra\":\"page=2\"}");
        assertNull(shadowOf(action).getNextStartedActivity());
        assertTrue(action.isFinishing());
    }

    @Test
    public void networkImageShowsItsDefaultImageForAnEmptyUrl() {
        // The provider that an Android build merges in from Picasso's manifest.
        Robolectric.setupContentProvider(PicassoProvider.class);
        NKNetworkImageView image = new NKNetworkImageView(Robolectric.buildActivity(WebActivity.class).setup().get());
        image.setDefaultImageResId(R.drawable.ic_launcher);
        image.setImageUrl("");
        assertEquals(R.drawable.ic_launcher, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void backgroundPartsTakeTheirBroadcastsAndStart() {
        List<String> events = new ArrayList<>();
        PackageListener listener = new PackageListener() {
            public void onPackageAdded(Intent intent, String pkg) { events.add("added " + pkg); }
            public void onPackageRemoved(Intent intent, String pkg) { events.add("removed " + pkg); }
            public void onPackageReplaced(Intent intent, String pkg) { events.add("replaced " + pkg); }
        };
        AppMgrReceiver.addListener(listener);
        AppMgrReceiver receiver = new AppMgrReceiver();
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.app")));
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent(Intent.ACTION_LOCALE_CHANGED));
        AppMgrReceiver.removeListener(listener);
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.app")));
        assertEquals(Collections.singletonList("added com.example.app"), events);

        // Started, the service notes the connection type of the connected network, sees the
        // network up and asks for the update info, which only logs. (Robolectric's network infos
        // carry no type name: they get the system's.)
        for (NetworkInfo info : RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class).getAllNetworkInfo()) {
            ReflectionHelpers.setField(info, "mTypeName", info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
        Robolectric.buildService(NKDownloadServices.class).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();
        assertEquals("0", DeviceInfo.connectionType);
        assertTrue(ShadowLog.getLogsForTag("NKDownloadServices").stream().anyMatch(log -> log.msg.equals("getUpdateInfo")));

        // An afternoon end time keeps its hour; Wi-Fi stays Wi-Fi under a Turkish locale.
        Calendar end = Calendar.getInstance();
        end.set(2024, Calendar.MAY, 6, 15, 30, 0);
        RuntimeEnvironment.getApplication().getSharedPreferences("LOGIN_LOG", Context.MODE_PRIVATE).edit().putLong("EndTime", end.getTimeInMillis()).commit();
        for (NetworkInfo info : RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class).getAllNetworkInfo()) {
            shadowOf(info).setConnectionStatus(info.getType() == ConnectivityManager.TYPE_WIFI ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        }
        Locale locale = Locale.getDefault();
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            Robolectric.buildService(NKDownloadServices.class).create().startCommand(0, 2);
        } finally {
            Locale.setDefault(locale);
        }
        assertEquals("2024-05-06 15:30:00", DeviceInfo.endTimeText);
        assertEquals("1", DeviceInfo.connectionType);
    }
}
