/*
 * Checks that starting the application ran its init work: the singleton instance is set, the store
 * tables can be read, and the open-file history cache knows where to save.
 */
package com.brivovan.wispvod;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.brivovan.wispvod.db.VodStore;
import com.brivovan.wispvod.history.FileHistoryCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    @Test
    public void appStartRunsEveryInitStep() {
        // The manifest names WispVodApp; its onCreate ran initApp before the test.
        WispVodApp app = (WispVodApp) RuntimeEnvironment.getApplication();
        assertSame(app, WispVodApp.Companion.getInstance());
        // Sugar is up and loadAccessibilityStores read the (empty) table.
        assertNotNull(app.getAccessibilityStores());
        // A fresh database holds no records with storeType "1".
        assertTrue(VodStore.listAll("1").isEmpty());
        // The open-file cache was loaded, so it knows where to save.
        FileHistoryCache.getInstance().save();
        // The file appearing under the files directory proves the cache was given its location at
        // startup.
        assertTrue(new File(app.getFilesDir(), "open_history.dat").isFile());
    }
}
