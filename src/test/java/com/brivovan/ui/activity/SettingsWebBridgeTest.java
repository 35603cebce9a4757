package com.brivovan.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.brivovan.system.AppMgrReceiver;
import com.brivovan.ui.base.ActionActivity;
import com.brivovan.update.DeviceInfo;
import com.brivovan.update.NKDownloadServices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWebView;

import web.JsBridge;

@RunWith(RobolectricTestRunner.class)
public class SettingsWebBridgeTest {

    @Test
    public void bridgeCallsReachThePage() {
        WebActivity activity = Robolectric.buildActivity(WebActivity.class).setup().get();
        ShadowWebView web = shadowOf(activity.webView);
        JsBridge bridge = (JsBridge) web.getJavascriptInterface("AD_JS_OBJ");

        web.pushEntryToHistory("http://localhost/1");
        web.pushEntryToHistory("http://localhost/2");
        web.pushEntryToHistory("http://localhost/3");
        bridge.reloadPage();
        bridge.goBack();
        ShadowLooper.idleMainLooper();
        System.out.println("DBG url=" + activity.webView.getUrl());
        bridge.jump(-1, "1");
        System.out.println("DBG url=" + activity.webView.getUrl());
        assertEquals(1, web.getReloadInvocations());
        assertEquals(1, web.getGoBackInvocations());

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
        Activity action = startActionActivity("{\"returnActivity\":\"com.brivovan.ui.activity.WebActivity\","
                + "\"toActivity\":\"com.brivovan.wispvod.activity.AboutActivity\",\"extra\":\"page=2\"}");
        // Robolectric hands back the latest start first: toActivity, then returnActivity.
        Intent target = shadowOf(action).getNextStartedActivity();
        assertEquals("com.brivovan.wispvod.activity.AboutActivity", target.getComponent().getClassName());
        assertEquals("page=2", target.getStringExtra("extra"));
        assertEquals(WebActivity.class.getName(), shadowOf(action).getNextStartedActivity().getComponent().getClassName());
        assertTrue(action.isFinishing());

        // crypt 1: crypt_extra goes through the hidden decode, which gives nothing here.
        action = startActionActivity("{\"crypt\":1,\"toActivity\":\"com.brivovan.wispvod.activity.AboutActivity\",\"crypt_extra\":\"x\"}");
        assertEquals("", shadowOf(action).getNextStartedActivity().getStringExtra("extra"));
    }

    @Test
    public void backgroundPartsTakeTheirBroadcastsAndStart() {
        AppMgrReceiver receiver = new AppMgrReceiver();
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.app")));
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent(Intent.ACTION_LOCALE_CHANGED));

        // On Wi-Fi the started service notes the connection type, sees the network and asks for the
        // update info, which only logs.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        ShadowConnectivityManager network = shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class));
        network.clearAllNetworks();
        network.addNetwork(ShadowNetwork.newInstance(1), wifi);
        network.setActiveNetworkInfo(wifi);
        Robolectric.buildService(NKDownloadServices.class).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();
        assertEquals("1", DeviceInfo.connectionType);
        assertTrue(ShadowLog.getLogsForTag("NKDownloadServices").stream().anyMatch(log -> log.msg.equals("getUpdateInfo")));
    }
}
