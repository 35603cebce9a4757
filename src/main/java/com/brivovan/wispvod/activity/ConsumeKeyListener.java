/*
 * Swallows every key a dialog receives by returning true, so the dialog's own key handling, such
 * as back dismissing it, never runs.
 */
package com.brivovan.wispvod.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class ConsumeKeyListener implements DialogInterface.OnKeyListener {
    public static final ConsumeKeyListener INSTANCE = new ConsumeKeyListener();

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return true;
    }
}
