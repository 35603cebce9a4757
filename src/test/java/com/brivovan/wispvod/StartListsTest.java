/*
 * Exercises the history, favourites and opened-folder tabs of the main screen. Each test seeds a
 * store, opens a tab through the tab indicator, taps a row to reveal its pop menu and clicks menu
 * entries by tag, then checks the started intent, the clipboard or the store. Records go through
 * VodStore, where storeType "1" fills the history tab and "2" the favourites tab. The folder tab
 * reads FileHistoryCache instead, a singleton that setup empties so paths added by earlier tests
 * do not appear.
 */
package com.brivovan.wispvod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivovan.ui.viewpagerindicator.TabPageIndicator;
import com.brivovan.utils.FileBrowserHelper;
import com.brivovan.wispvod.activity.ContentListActivity;
import com.brivovan.wispvod.activity.LinkActivity;
import com.brivovan.wispvod.activity.PlayActivity;
import com.brivovan.wispvod.db.VodStore;
import com.brivovan.wispvod.history.FileHistoryCache;
import com.brivovan.wispvod.vod.VodParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StartListsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private MainActivity main;

    @Before
    public void unlocked() {
        FileBrowserHelper.INSTANCE.setUnlocked(true);
        // The cache is a shared instance, so its items are cleared before each test.
        FileHistoryCache.getInstance().getItems().clear();
    }

    /**
     * Starts a fresh main screen each call and stores it in the field, so later intent checks use
     * the screen that owns the list.
     */
    private ListView openTab(int index, String tag) {
        main = StartMainTest.startMain();
        ((android.view.ViewGroup) ((TabPageIndicator) main.findViewById(R.id.tab_indicator)).getChildAt(0)).getChildAt(index).performClick();
        // The indicator's first child holds one view per tab, so index picks the tab; idling lets
        // the page build its view before the list is looked up by fragment tag.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getFragments().get(tag).getView().findViewById(R.id.list);
    }

    /** Taps the row to show its pop menu, then the menu entry with the given cmd. */
    private void menu(ListView list, int row, String cmd) {
        // Rows are looked up among the list's laid-out children, so row indices count only rows
        // that are on screen.
        View rowView = list.getChildAt(row);
        rowView.performClick();
        View group = rowView.findViewById(R.id.pop_menu);
        // The menu must be visible after the tap, otherwise clicking its entry would not prove the
        // row opens it.
        assertEquals(View.VISIBLE, group.getVisibility());
        group.findViewWithTag(cmd).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds a record with name, url, storeType and type, saves it through VodStore and returns
     * it.
     */
    private static JSONObject record(String name, String url, String storeType, int type) {
        JSONObject record = new JSONObject();
        record.put("name", name);
        record.put("url", url);
        record.put("storeType", storeType);
        record.put("type", type);
        VodStore.saveObject(record);
        return record;
    }

    @Test
    public void historyRowPlaysAndDeletes() {
        JSONObject vod = VodParser.buildVodJson("http://localhost/a.mp4", "Clip");
        // The url field holds the whole vod JSON text; the check after play compares parsed
        // objects, so key order does not matter.
        record("Clip", vod.toJSONString(), "1", 3);
        ListView list = openTab(1, "history_page");
        assertEquals(1, list.getAdapter().getCount());
        menu(list, 0, "play");
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(vod, JSON.parseObject(play.getStringExtra("extra")));
        // Delete must remove both the stored record and the list row.
        menu(list, 0, "delete");
        assertTrue(VodStore.listAll("1").isEmpty());
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void favouriteLinkOpensSharesAndDeletes() {
        ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
        // Wi-Fi is turned on and a connected Wi-Fi network is set on the connectivity shadow, so
        // any network check on this tab finds Wi-Fi.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        record("Page", "http://localhost/page", "2", 5);
        ListView list = openTab(2, "collect_page");
        menu(list, 0, "open");
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(LinkActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("http://localhost/page", link.getStringExtra("url"));
        // The same mode value that a scanned web link carries.
        assertEquals(1, link.getIntExtra("mode", 0));
        menu(list, 0, "share");
        String shared = ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString();
        // Sharing writes text to the clipboard, and for a favourite it must start with the wvod
        // prefix and mode=2.
        assertTrue(shared.startsWith("wvod://mode=2|"));
        menu(list, 0, "delete");
        assertTrue(VodStore.listAll("2").isEmpty());
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void openedFolderOpensAndDeletingRemovesOnlyItsRow() {
        // Real directories under the cache dir, so each history entry points at a folder that
        // exists.
        File first = new File(context.getCacheDir(), "first");
        File second = new File(context.getCacheDir(), "second");
        first.mkdirs();
        second.mkdirs();
        FileHistoryCache.getInstance().add(first.getPath());
        FileHistoryCache.getInstance().add(second.getPath());
        ListView list = openTab(3, "open_history_page");
        assertEquals(2, list.getAdapter().getCount());
        // Row 0 is the first path added, as the path check on the intent shows.
        menu(list, 0, "open");
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ContentListActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(first.getPath(), open.getStringExtra(ContentListActivity.ContentListMessages.getEXTRA_FILE_PATH()));
        // The load type must be the stream type; the default of -1 makes a missing extra fail.
        assertEquals(ContentListActivity.ContentListMessages.getTYPE_STREAM(),
                open.getIntExtra(ContentListActivity.ContentListMessages.getEXTRA_LOAD_TYPE(), -1));
        // Deleting row 0 must leave exactly one row, and in the cache the remaining entry at index
        // 0 must be the second path.
        menu(list, 0, "delete");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(second.getPath(), FileHistoryCache.getInstance().getItems().getJSONObject(0).getString("path"));
    }
}
