package com.brivovan.wispvod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.list.DialogListExtKt;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brivovan.utils.FileBrowserHelper;
import com.brivovan.wispvod.activity.LinkActivity;
import com.brivovan.wispvod.activity.PlayActivity;
import com.brivovan.wispvod.db.VodStore;
import com.brivovan.wispvod.history.FileHistoryCache;
import com.brivovan.wispvod.history.HistoryCache;
import com.brivovan.wispvod.vod.VodLoader;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BrowserLinkTest {
    static final String PAGE = "<html><head><title>Loopback clips</title></head><body>"
            + "<video><source src=\"/clip.mp4\"></video></body></html>";

    private HttpServer server;
    private String base;

    @Before
    public void serve() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = PAGE.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // the pattern lock was passed in this session
        FileBrowserHelper.INSTANCE.setUnlocked(true);
        HistoryCache.getInstance().clear();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    static ActivityController<LinkActivity> start(String url, int mode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LinkActivity.class)
                .putExtra("url", url).putExtra("mode", mode);
        return Robolectric.buildActivity(LinkActivity.class, intent).setup();
    }

    static LinkActivity open(String url, int mode) {
        return start(url, mode).get();
    }

    static ShadowWebView web(LinkActivity a) {
        return shadowOf((WebView) a.findViewById(R.id.webView));
    }

    /** What the WebView's engine does with a loaded page: fetch it, then hand its source to the page script bridge. */
    private String render(LinkActivity a, String url) throws Exception {
        String html;
        try (InputStream in = new URL(url).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        WebView view = a.findViewById(R.id.webView);
        web(a).getWebViewClient().onLoadResource(view, url);
        web(a).getWebViewClient().onPageFinished(view, url);
        Object bridge = web(a).getJavascriptInterface("local_obj");
        Method show = bridge.getClass().getMethod("showSource", String.class);
        show.setAccessible(true);
        show.invoke(bridge, "<head>" + html + "</head>");
        ShadowLooper.idleMainLooper();
        return html;
    }

    static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    static ListView popupList(LinkActivity a) {
        ListView list = a.findViewById(R.id.listView);
        shadowOf(list).populateItems();
        return list;
    }

    static View menuButton(ListView list, int row, String tag) {
        return list.getChildAt(row).findViewById(R.id.pop_menu).findViewWithTag(tag);
    }

    @Test
    public void browsesALoopbackPageAndKeepsItsHistory() throws Exception {
        String page = base + "/index.html";
        ActivityController<LinkActivity> screen = start(page, 1);
        LinkActivity a = screen.get();
        assertEquals(page, web(a).getLastLoadedUrl());
        assertEquals(page, ((EditText) a.findViewById(R.id.addrText)).getText().toString());
        // from its creation on, the opened page is not covered by the address history
        LinkActivity created = Robolectric.buildActivity(LinkActivity.class, a.getIntent()).create().get();
        assertEquals(View.INVISIBLE, created.findViewById(R.id.linkListView).getVisibility());

        String html = render(a, page);
        assertTrue(html.contains("Loopback clips"));
        assertEquals("Loopback clips", field(a, "pageTitle"));
        assertEquals("/clip.mp4", field(a, "videoUrl"));

        screen.pause().stop();
        assertTrue(new File(a.getFilesDir(), "link_history.dat").exists());
        // the next start loads each history from its own file
        HistoryCache.getInstance().getItems().clear();
        ((WispVodApp) a.getApplication()).onCreate();
        assertEquals(page, HistoryCache.getInstance().getItems().getJSONObject(0).getString("path"));
        assertFalse(FileHistoryCache.getInstance().getItems().toString().contains(page));
    }

    @Test
    public void homeGridLaunchUsesDesktopAgent() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ViewGroup grid = main.getFragments().get("home_page").getView().findViewById(R.id.gridView);
        grid.getChildAt(3).performClick();
        Intent command = shadowOf(main).getNextStartedActivity();
        LinkActivity a = Robolectric.buildActivity(LinkActivity.class, command).setup().get();
        WebView view = a.findViewById(R.id.webView);
        assertTrue(view.getSettings().getUserAgentString().contains("Firefox/9.0"));
        assertEquals(null, web(a).getLastLoadedUrl());
    }

    @Test
    public void addressBarToolbarAndHistoryList() throws Exception {
        LinkActivity a = open(base + "/first.html", 1);
        EditText addr = a.findViewById(R.id.addrText);
        addr.setText("127.0.0.1:" + server.getAddress().getPort() + "/typed.html");
        addr.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals(base + "/typed.html", web(a).getLastLoadedUrl());

        addr.setText(base + "/button.html");
        a.findViewById(R.id.goBtn).performClick();
        assertEquals(base + "/button.html", web(a).getLastLoadedUrl());

        ListView history = a.findViewById(R.id.linkListView);
        addr.getOnFocusChangeListener().onFocusChange(addr, true);
        assertEquals(View.VISIBLE, history.getVisibility());
        shadowOf(history).populateItems();
        assertEquals(3, history.getAdapter().getCount());
        history.getChildAt(0).performClick();
        assertEquals(base + "/first.html", web(a).getLastLoadedUrl());
        assertEquals(View.INVISIBLE, history.getVisibility());
        // "http" in the path is no scheme
        addr.setText("127.0.0.1:" + server.getAddress().getPort() + "/http.html");
        addr.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals(base + "/http.html", web(a).getLastLoadedUrl());

        web(a).pushEntryToHistory(base + "/a.html");
        web(a).pushEntryToHistory(base + "/b.html");
        a.findViewById(R.id.goBackBtn).performClick();
        assertEquals(1, web(a).getGoBackInvocations());
        a.findViewById(R.id.goForwardBtn).performClick();
        assertEquals(1, web(a).getGoForwardInvocations());
        a.findViewById(R.id.refreshBtn).performClick();
        assertEquals(1, web(a).getReloadInvocations());
        a.findViewById(R.id.stopBtn).performClick();
        a.findViewById(R.id.finishBtn).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void typedAddressesKeepTheNewestInHistory() {
        LinkActivity a = open(base + "/start.html", 1);
        EditText addr = a.findViewById(R.id.addrText);
        for (int i = 0; i <= 22; i++) {
            addr.setText(base + "/p" + i + ".html");
            a.findViewById(R.id.goBtn).performClick();
        }
        addr.setText(base + "/p10.html");
        a.findViewById(R.id.goBtn).performClick();
        // 24 addresses: the three oldest went, a repeated one drops nothing
        JSONArray items = HistoryCache.getInstance().getItems();
        assertEquals(21, items.size());
        assertEquals(base + "/p2.html", items.getJSONObject(0).getString("path"));
        assertEquals(base + "/p22.html", items.getJSONObject(20).getString("path"));
    }

    @Test
    public void menuSwitchesAgentClearsHistoryAndSavesFavourite() throws Exception {
        String page = base + "/fav.html";
        LinkActivity a = open(page, 1);
        shadowOf(a).clickMenuItem(R.id.action_video_list);
        assertEquals(a.getString(R.string.video_empty_tips), ShadowToast.getTextOfLatestToast());
        render(a, page);

        shadowOf(a).clickMenuItem(R.id.action_ua);
        MaterialDialog ua = (MaterialDialog) ShadowDialog.getLatestDialog();
        ShadowLooper.idleMainLooper();
        RecyclerView rows = DialogListExtKt.getRecyclerView(ua);
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 480, 800);
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        WebView view = a.findViewById(R.id.webView);
        assertTrue(view.getSettings().getUserAgentString().contains("Windows NT"));
        assertEquals(1, web(a).getReloadInvocations());

        shadowOf(a).clickMenuItem(R.id.action_favorite);
        List<VodStore> favourites = VodStore.listAll("2");
        assertEquals(1, favourites.size());
        assertEquals("Loopback clips", favourites.get(0).getName());
        assertEquals(5, favourites.get(0).getType());

        // the favourites tab reopens it in the browser (rows open over Wi-Fi only)
        Context app = RuntimeEnvironment.getApplication();
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.tab_indicator)).getChildAt(0)).getChildAt(2).performClick();
        ShadowLooper.idleMainLooper();
        ListView tab = main.getFragments().get("collect_page").getView().findViewById(R.id.list);
        tab.getChildAt(0).performClick();
        tab.getChildAt(0).findViewById(R.id.pop_menu).findViewWithTag("open").performClick();
        Intent reopen = shadowOf(main).getNextStartedActivity();
        assertEquals(page, web(Robolectric.buildActivity(LinkActivity.class, reopen).setup().get()).getLastLoadedUrl());

        shadowOf(a).clickMenuItem(R.id.action_clear);
        assertEquals(0, HistoryCache.getInstance().getItems().size());
        assertEquals(0, ((ListView) a.findViewById(R.id.linkListView)).getAdapter().getCount());
    }

    @Test
    public void finderRowsOpenTheirMenu() throws Exception {
        LinkActivity a = open(base + "/list.html", 1);
        VodLoader loader = (VodLoader) field(a, "snifferThread");
        // the finder reports a found video as its pattern would
        loader.getCollector().submitOrParseJson("[{\"url\":\"" + base + "/clip.mp4\",\"name\":\"clip\",\"ext\":\"mp4\",\"type\":3}]", false);
        ShadowLooper.idleMainLooper();

        shadowOf(a).clickMenuItem(R.id.action_video_list);
        assertEquals(View.VISIBLE, a.findViewById(R.id.listLayout).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.coverLayout).getVisibility());
        ListView list = popupList(a);
        assertEquals(1, list.getAdapter().getCount());

        menuButton(list, 0, "play").performClick();
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        JSONObject vod = JSON.parseObject(play.getStringExtra("extra"));
        assertTrue(vod.getString("vod_items").contains(base + "/clip.mp4"));

        menuButton(list, 0, "favorite").performClick();
        assertEquals(base + "/clip.mp4", VodStore.listAll("2").get(0).toJson().getString("url"));
        assertEquals(a.getString(R.string.collect_tips_ok), ShadowToast.getTextOfLatestToast());

        menuButton(list, 0, "share").performClick();
        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clip.getPrimaryClip().getItemAt(0).getText().toString().startsWith("wvod://mode=2|"));

        menuButton(list, 0, "push").performClick();
        Intent push = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(base + "/clip.mp4", push.getStringExtra("extra_url"));

        a.findViewById(R.id.closeBtn).performClick();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(View.INVISIBLE, a.findViewById(R.id.coverLayout).getVisibility());
    }

    @Test
    public void pageSourceRunsThroughTheFinder() throws Exception {
        String page = base + "/source.html";
        LinkActivity a = open(page, 1);
        render(a, page);
        ListView list = a.findViewById(R.id.listView);
        for (int i = 0; i < 50 && list.getAdapter().getCount() == 0; i++) {
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
        // the hidden pattern decodes to "", which matches the empty string: one nameless row
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("", ((JSONObject) list.getAdapter().getItem(0)).getString("url"));
    }
}
