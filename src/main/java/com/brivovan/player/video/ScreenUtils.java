/*
 * Screen size and dp conversion, read from the Context's display metrics.
 */
package com.brivovan.player.video;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtils {

    public static float getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static float getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Adding 0.5 before truncation rounds the result: 10dp at density 2.75 is 27.5, which becomes
     * 28.
     */
    public static int dp2px(Context context, float dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) (dp * metrics.density + 0.5f);
    }
}
