package com.brivovan.wispvod;

/**
 * Build settings read by the code (the Android build would generate this class).
 */
public final class BuildConfig {
    /** Runtime permissions are asked for (targetSdk 23 and later). */
    public static final boolean enablePermission = true;
}
