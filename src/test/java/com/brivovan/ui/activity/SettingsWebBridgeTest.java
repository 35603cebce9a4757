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
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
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
        assertEquals(1, web.getReloadInvocations());
        assertEquals("http://localhost/2", activity.webView.getUrl());
        bridge.jump(-1, "1");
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
    }
}
