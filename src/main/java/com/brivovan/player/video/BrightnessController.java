/*
 * Sets screen brightness and shows it as a short toast with a wheel. setBrightness writes the
 * system setting and the window brightness. It also stores a percent that showIndicator reads.
 */
package com.brivovan.player.video;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.brivovan.ui.components.WheelView;
import com.brivovan.wispvod.R;

public class BrightnessController {
    private Context context;
    private Toast toast;
    private WheelView indicator;
    private int brightnessPercent;

    public BrightnessController(Context context) {
        this.context = context;
    }

    /**
     * Returns -1 when the setting is missing.
     */
    public int getBrightness() {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1);
    }

    public void setBrightness(int level) {
        try {
            // If the context is not an Activity, the cast throws and the catch shows the error
            // toast instead.
            Activity activity = (Activity)context;
            Settings.System.putInt(activity.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS, level);
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            // A level of 0 or less becomes 1, so the window gets 1/255 and not 0; 255 maps to 1.0.
            lp.screenBrightness = (level<=0?1:level) / 255.0f;
            // Integer math: a level of 128 gives 128*100/255 = 50.
            brightnessPercent = level * 100 / 255;
            showIndicator();
            activity.getWindow().setAttributes(lp);
        }
        catch (Exception e) {
            Toast.makeText(context, "无法改变亮度", Toast.LENGTH_SHORT).show();
        }
    }

    public void showIndicator() {
        // The toast and its view are built on the first call only and reused later.
        if (toast == null) {
            toast = new Toast(context);
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.player_lightness_layout, null);
            indicator = view.findViewById(R.id.lightnessView);
            indicator.setText("亮度");
            toast.setView(view);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
        }

        indicator.setProgress(brightnessPercent);
        toast.show();
    }
}
