/*
 * Drives a dot animation on a ProgressTextView. Each 0x10 message redraws the dots, moves dotCount
 * on and wraps it to 0 at maxDotCount. It then queues itself again every 800 ms while animating
 * stays true.
 */
package com.brivovan.ui.components;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler {
    final ProgressTextView progressView;

    ProgressHandler(ProgressTextView progressView) {
        super();
        this.progressView = progressView;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0x10) {
            progressView.updateDots();

            progressView.dotCount++;

            // updateDots runs before the increment. For example, with maxDotCount 3 it sees 0, 1,
            // 2, then 0 again.
            if (progressView.maxDotCount == progressView.dotCount) {
                progressView.dotCount = 0;
            }

            if (progressView.animating) {
                progressView.animHandler.sendEmptyMessageDelayed(0x10, 800);
            }
        }
    }
}
