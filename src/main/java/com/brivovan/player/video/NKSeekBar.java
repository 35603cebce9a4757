/*
 * Seek bar whose touch input can be switched off.
 */
package com.brivovan.player.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

public class NKSeekBar extends AppCompatSeekBar {
    private boolean touchEnabled = true;

    public NKSeekBar(Context context) {
        super(context);
    }

    public NKSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NKSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true claims the event without passing it to the base class, so the thumb
        // cannot be dragged. setProgress still works.
        if (!touchEnabled)
            return true;

        return super.onTouchEvent(event);
    }

    public void setEnableTouch(boolean enable) {
        touchEnabled = enable;
    }
}
