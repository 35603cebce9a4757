package com.brivovan.wispvod.activity;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import java.io.File;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FilesScratchTest {
    @Test
    public void probe() {
        Application app = RuntimeEnvironment.getApplication();
        String[][] cases = {{"file:///sdcard/Movie.wvod","application/octet-stream"},{"file:///sdcard/Movie.wvod",null},{"file:///sdcard/a.txt","text/plain"},{"file:///sdcard/a.wvs","application/octet-stream"},{"file://x/sdcard/Movie.wvod","application/octet-stream"}};
        for (String[] c : cases) {
            Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(c[0]), c[1]);
            List<ResolveInfo> r = app.getPackageManager().queryIntentActivities(view, 0);
            System.out.println("PROBE " + c[0] + " " + c[1] + " host=" + Uri.parse(c[0]).getHost() + " -> " + r.size() + (r.isEmpty() ? "" : " " + r.get(0).activityInfo.name));
        }
        System.out.println("PROBE files=" + app.getFilesDir() + " ext=" + android.os.Environment.getExternalStorageDirectory() + " cache=" + app.getCacheDir());
        android.content.pm.PackageInfo pi = null;
        try { pi = app.getPackageManager().getPackageInfo(app.getPackageName(), android.content.pm.PackageManager.GET_ACTIVITIES); } catch (Exception e) {}
    }
}
