package com.brivovan.wispvod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.brivovan.utils.FileBrowserHelper;
import com.brivovan.wispvod.activity.PackageListActivity;
import com.brivovan.wispvod.data.ApkPackageInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccessPickerTest {

    private PackageListActivity picker;
    private List<ApkPackageInfo> packages;
    private ListView list;

    @Before
    public void openPicker() {
        WispVodApp app = AccessStoresTest.startWithStores();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.clips";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.nonLocalizedLabel = "Clips";
        shadowOf(app.getPackageManager()).installPackage(info);
        // the unlocked state a successful pattern login sets, so the screen does not send to the login
        FileBrowserHelper.INSTANCE.setUnlocked(true);
        picker = Robolectric.buildActivity(PackageListActivity.class).setup().get();
        packages = PackageListActivity.Companion.getPackages(picker);
        list = picker.findViewById(R.id.listView);
        shadowOf(list).populateItems();
    }

    @After
    public void lock() {
        FileBrowserHelper.INSTANCE.clearUnlocked();
    }

    private ApkPackageInfo tap(int position) {
        shadowOf(list).performItemClick(position);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        return shadowOf(picker).getResultIntent().getParcelableExtra("package_select");
    }

    @Test
    public void listsInstalledAppsAndReturnsTheTappedOne() {
        int row = -1;
        for (int i = 0; i < packages.size(); i++) {
            if (packages.get(i).getPackageName().equals("com.example.clips")) row = i;
        }
        assertEquals(packages.size(), list.getAdapter().getCount());
        assertEquals("Clips", ((TextView) list.getChildAt(row).findViewById(R.id.appName)).getText().toString());
        assertEquals("com.example.clips", tap(row).getPackageName());
    }

    @Test
    public void firstRowReturnsItsPackageToo() {
        assertEquals(packages.get(0).getPackageName(), tap(0).getPackageName());
    }
}
