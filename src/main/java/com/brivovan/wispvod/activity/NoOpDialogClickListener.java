/*
 * A dialog button listener with an empty body, so a press adds nothing beyond the dialog's own
 * default handling.
 */
package com.brivovan.wispvod.activity;

import android.content.DialogInterface;

final class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    public static final NoOpDialogClickListener INSTANCE = new NoOpDialogClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
