package com.brivovan.wispvod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.brivovan.wispvod.db.AccessibilityStore;
import com.brivovan.wispvod.service.BaseAccessibilityService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccessStoresTest {

    /** Saves a store the way the app does and starts the app again, so its start-up loads the rows. */
    static WispVodApp startWithStores(String... rows) {
        WispVodApp app = (WispVodApp) RuntimeEnvironment.getApplication();
        for (int i = 0; i < rows.length; i += 4) {
            AccessibilityStore store = new AccessibilityStore();
            store.fromJson(com.alibaba.fastjson.JSON.parseObject("{\"name\":\"" + rows[i] + "\",\"packageName\":\""
                    + rows[i + 1] + "\",\"duration\":" + rows[i + 2] + ",\"enabled\":" + rows[i + 3] + "}"));
            store.save();
        }
        app.onCreate();
        return app;
    }

    @Test
    public void savedStoresShowAtStartAndTheHiddenImportAddsNone() {
        WispVodApp app = startWithStores("Clips", "com.example.clips", "15", "true",
                "Shorts", "com.example.shorts", "30", "false");

        List<AccessibilityStore> stores = app.getAccessibilityStores();
        assertEquals(2, stores.size());
        assertEquals("Clips", stores.get(0).getName());
        assertEquals(30, stores.get(1).getDuration());
        // the installed apps were read before neo_app (hidden, absent) ended in the catch
        assertNotNull(app.findPackageInfo(app.getPackageName()));
        assertEquals(2, AccessibilityStore.count(AccessibilityStore.class));
        // findStore, which the import uses to skip known packages
        BaseAccessibilityService helper = BaseAccessibilityService.Companion.getInstance();
        assertEquals("Shorts", helper.findStore("com.example.shorts").getName());
        assertNull(helper.findStore("com.example.none"));
    }
}
