/*
 * Static Android helpers for resources, app launching, package queries, cache cleanup and locale
 * checks. init stores a Context and creates a CacheHelper once; getContext, showToast and
 * isPackageInstalled read that stored Context, so init must run before them. The launch helpers
 * catch exceptions and report failure through their boolean result, and launchComponent falls back
 * to launchApp when starting an explicit component fails.
 */
package com.brivovan.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.util.Locale;

import app.core.data.request.CacheHelper;

public class AppUtils {
    /**
     * Shared Context set by init; it is null until init runs.
     */
    private static Context context;
    private static CacheHelper helper;

    public static int getDrawableId(Context context, String name){
        int drawableId = 0;

        try {
            if (!TextUtils.isEmpty(name)) {
                // getIdentifier returns 0 when no drawable of that name exists in this package,
                // and an empty name skips the lookup and also yields 0.
                drawableId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return drawableId;
    }

    public static int getTextHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Measures from the top of the tallest glyph down to the descent line, rounds up and adds
        // 2 pixels; for example top -20.3 and descent 5.1 give ceil(25.4)+2 = 28.
        return (int)Math.ceil(fm.descent - fm.top) + 2;
    }

    public static Context getContext() {
        return context;
    }

    public static  Intent buildComponentIntent(String packageName, String className) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(packageName, className));
        // NEW_TASK lets this intent be started from a Context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Parses a string resource holding a JSON array and removes entries whose visible field is
     * exactly "0"; entries without a visible field stay. Returns null when the resource is empty
     * or parsing fails.
     */
    public static JSONArray getVisibleItems(Context context, int resId) {
        JSONArray array = null;
        String json = context.getResources().getString(resId);
        if (!TextUtils.isEmpty(json)) {
            try {
                array = JSON.parseArray(json);
                // Walks backwards so that removing index i does not shift the entries still to be
                // checked.
                for (int i = array.size() - 1; i >= 0; i--) {
                    JSONObject obj = array.getJSONObject(i);
                    String visible = obj.getString("visible");
                    if (!TextUtils.isEmpty(visible)
                            && visible.equals("0")) {
                        array.remove(i);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return array;
    }

    public static String getVersionName(Context context) {
        String version = "";

        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            version = "0.0.0.0";
        }

        return version;
    }

    public static void showToast(int msgId) {
        Toast.makeText(context, msgId, Toast.LENGTH_SHORT).show();
    }

    public static boolean launchApp(Context context, String packageName, String config) {
        boolean isSuccess = true;
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            // The optional config string travels to the launched app as the extra named "extra".
            if(!UrlUtils.isEmpty(config)) {
                intent.putExtra("extra", config);
            }
            context.startActivity(intent);
        }
        catch (Exception e) {
            e.printStackTrace();
            isSuccess = false;
        }
        return isSuccess;
    }

    public static boolean launchComponent(Context context, String packageName, String componentName, String config) {
        boolean isSuccess = true;
        try {
            Intent intent = buildComponentIntent(packageName, componentName);
            if(!UrlUtils.isEmpty(config)) {
                intent.putExtra("extra", config);
            }
            context.startActivity(intent);
        }
        catch (Exception e) {
            e.printStackTrace();
            isSuccess = false;
            // Retries with the package's launcher intent, but the returned value stays false even
            // if that retry succeeds.
            launchApp(context, packageName, config);
        }
        return isSuccess;
    }

    public static boolean isPackageInstalled(String packageName) {
        boolean isInstalled = false;
        PackageInfo packageInfo = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            // A NameNotFoundException leaves packageInfo null, which makes the result false.
            packageInfo = packageManager.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo != null) {
            isInstalled = true;
        }

        return isInstalled;
    }

    public static void clearVolleyCache(Context context) {
        File volleyCache = context.getCacheDir();
        if (volleyCache != null) {
            // Only the files directly inside the volley folder under the app cache directory are
            // deleted; delete on a non-empty subfolder returns false, so nested content stays.
            String cachePath = volleyCache.getAbsolutePath() + File.separator + "volley";
            File directory = new File(cachePath);
            File[] files = directory.listFiles();
            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
            }
        }
    }

    public static boolean isChineseLocale() {
        boolean isChinese = false;
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On API 24 and later the first entry of the user's locale list is used, otherwise the
            // default Locale.
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }

        String language = locale.getLanguage();
        // All three constants share the language code zh, so simplified and traditional Chinese
        // both match.
        isChinese = language.equals(Locale.CHINA.getLanguage()) || language.equals(Locale.CHINESE.getLanguage()) || language.equals(Locale.TRADITIONAL_CHINESE.getLanguage());

        return isChinese;
    }

    public static void init(Context context) {
        AppUtils.context = context;
        // The CacheHelper is built only on the first call; later calls replace the stored Context
        // but keep the helper.
        if (helper == null) {
            helper = new CacheHelper(context);
        }
    }
}
