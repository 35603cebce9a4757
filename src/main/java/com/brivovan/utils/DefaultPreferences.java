/*
 * One place to get the default SharedPreferences for any Context.
 */
package com.brivovan.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 默认 SharedPreferences
 */
public class DefaultPreferences {

    public static SharedPreferences getDefault(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
