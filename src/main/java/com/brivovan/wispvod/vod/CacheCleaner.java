/*
 * Frees storage in the background. startCleanup starts a thread that runs purgeCache, which walks
 * the listAll result from its end. For each record of type 1 it deletes the matching files under
 * the p2pcache folder and then the record itself. It stops once FileIoUtils.getAvailableStorage
 * reports more than 2147483648 (2^31).
 */
package com.brivovan.wispvod.vod;

import android.os.Environment;

import com.brivovan.utils.FileIoUtils;
import com.brivovan.wispvod.db.VodStore;
import com.brivovan.wispvod.db.VodStoreHelper;

import java.io.File;
import java.util.List;

public class CacheCleaner extends VodStoreHelper {
    private static CacheCleaner instance;

    /**
     * Only plain files directly inside folder are checked, with no recursion; listFiles gives null
     * for a missing or unreadable folder, and that case is skipped.
     */
    private void deleteFilesContaining(File folder, String substring) {
        File[] listFiles = folder.listFiles(pathname -> pathname.isFile());
        if (listFiles != null && listFiles.length > 0) {
            for (File file : listFiles) {
                if (file.getName().contains(substring)) {
                    file.delete();
                }
            }
        }
    }

    private void clearCacheFor(String name) {
        if (FileIoUtils.isExternalStorageMounted()) {
            String tempPath = Environment.getExternalStorageDirectory().toString() + "/p2pcache";
            File file = new File(tempPath);
            // Cache files sit one level down, in subfolders of p2pcache, so each subfolder is
            // scanned for file names containing the record's name.
            File[] listFiles = file.listFiles(pathname -> pathname.isDirectory());
            if (listFiles != null && listFiles.length > 0) {
                for (File file2 : listFiles) {
                    deleteFilesContaining(file2, name);
                }
            }
        }
    }

    /**
     * Synchronized so overlapping startCleanup threads run their purges one after another instead
     * of deleting the same records at once.
     */
    private synchronized void purgeCache() {
        try {
            List<VodStore> all = VodStore.listAll("1");
            for (int index = all.size() - 1; index >= 0; index--) {
                if (all.get(index).getType() == 1) {
                    clearCacheFor(all.get(index).getName());
                    all.get(index).delete();
                    // Checked after every deletion, so a pass removes only as many records as
                    // needed; any exception ends the pass and is only printed.
                    if (FileIoUtils.getAvailableStorage() > 2147483648L) {
                        return;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static CacheCleaner getInstance() {
        if (instance == null) {
            instance = new CacheCleaner();
        }
        return instance;
    }

    public void startCleanup() {
        new Thread(() -> {
            try {
                purgeCache();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }
}
