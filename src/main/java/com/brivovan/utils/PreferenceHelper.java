/*
 * Reads and writes string, boolean and long settings in the default SharedPreferences.
 */
package com.brivovan.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用设置存取，保存在默认 SharedPreferences 中
 */
public class PreferenceHelper {
    private final SharedPreferences preferences;

    private PreferenceHelper(Context context) {
        preferences = DefaultPreferences.getDefault(context);
    }

    /**
     * A light wrapper each call; the preferences behind it are shared.
     */
    public static PreferenceHelper getInstance(Context context) {
        return new PreferenceHelper(context);
    }

    /**
     * A missing key gives "".
     */
    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following get already sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        // A key stored with a different type throws ClassCastException instead of giving defValue.
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }
}
