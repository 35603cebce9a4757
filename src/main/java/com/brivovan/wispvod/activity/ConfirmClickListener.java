/*
 * Starts cache cleanup through the shared CacheCleaner when a dialog button is clicked, whatever
 * button index arrives, and one listener instance is reused.
 */
package com.brivovan.wispvod.activity;

import android.content.DialogInterface;

import com.brivovan.wispvod.vod.CacheCleaner;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public static final ConfirmClickListener INSTANCE = new ConfirmClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        CacheCleaner.getInstance().startCleanup();
    }
}
