/*
 * Shows the volume level as a short centered toast with a wheel. The toast and view are inflated
 * on the first showVolume call, and each later call reuses them.
 */
package com.brivovan.player.video;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.brivovan.ui.components.WheelView;
import com.brivovan.wispvod.R;

public class VolumeIndicator {
    private Context context;
    private Toast toast;
    private WheelView indicator;

    public VolumeIndicator(Context context) {
        this.context = context;
    }

    public void showVolume(float percent) {
        if (toast == null) {
            toast = new Toast(context);
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.player_volume_layout, null);
            indicator = view.findViewById(R.id.volumnView);
            indicator.setText("声音");
            toast.setView(view);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
        }

        // The percent goes to the wheel unchanged, so the caller sets its scale.
        indicator.setProgress(percent);
        toast.show();
    }
}
