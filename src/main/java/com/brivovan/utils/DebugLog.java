/*
 * Routes Android log calls through one static switch, using the fixed tag NKLog for untagged calls
 * and the caller's tag otherwise.
 */
package com.brivovan.utils;

import android.text.TextUtils;
import android.util.Log;

public class DebugLog {
    /**
     * Defaults to false, and each method returns before logging while it is false.
     */
    private static boolean enabled;

    public static  void debug(String message) {
        if (!enabled) {
            return;
        }
        Log.d("NKLog", message);
    }

    public static  void debugTagged(String tag, String message) {
        if (!enabled) {
            return;
        }
        Log.d(tag, message);
    }

    public static  void info(String message) {
        if (!enabled) {
            return;
        }
        Log.i("NKLog", message);
    }

    public static  void errorTagged(String tag, String message) {
        if (!enabled) {
            return;
        }
        Log.e(tag, message);
    }

    public static  void verbose(String message) {
        if (!enabled) {
            return;
        }
        Log.v("NKLog", message);
    }

    public static  void infoTagged(String tag, String message) {
        if (!enabled) {
            return;
        }
        Log.i(tag, message);
    }

    public static  void verboseIfNotEmpty(String tag, String message) {
        // Also skips null or empty messages, which the other methods hand straight to Log.
        if (!enabled || TextUtils.isEmpty(message)) {
            return;
        }
        Log.v(tag, message);
    }
}
