/*
 * Handler that hides its button group on message code 10 and ignores every other code.
 */
package com.brivovan.ui.components;

import android.os.Handler;
import android.os.Message;

class HideHandler extends Handler {
    final NKButtonGroup buttonGroup;

    HideHandler(NKButtonGroup buttonGroup) {
        // Binds to the creating thread's Looper, which must exist.
        super();
        this.buttonGroup = buttonGroup;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 10) {
            buttonGroup.hide();
        }
    }
}
