/*
 * Drives the tool screens in Robolectric tests: rowMenu finds a list row by the url in its
 * JSONObject tag, clicks it and taps the pop-menu entry tagged cmd, while message and confirm read
 * and accept the latest MaterialDialog. Every tap that starts work is followed by idling the main
 * looper, so posted callbacks have run before the caller asserts.
 */
package com.brivovan.wispvod;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.alibaba.fastjson.JSONObject;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Taps on the tool screens' rows and dialogs. */
final class ToolsTaps {

    /** Opens the pop menu of the row whose item has url and taps its entry cmd. */
    static void rowMenu(Activity screen, String url, String cmd) {
        ListView list = screen.findViewById(R.id.listView);
        // populateItems has Robolectric build the adapter's child rows; without it getChildCount
        // stays 0 and every call ends in fail.
        shadowOf(list).populateItems();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Every row tag must be a JSONObject or the cast throws; a tag with no url gives null,
            // which url.equals never matches.
            if (url.equals(((JSONObject) row.getTag()).getString("url"))) {
                row.performClick();
                // findViewWithTag matches the entry whose tag equals cmd; an unknown cmd gives
                // null and a NullPointerException here.
                row.findViewById(R.id.pop_menu).findViewWithTag(cmd).performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        fail("no row for " + url);
    }

    /** The message of the latest dialog. */
    static String message() {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(com.afollestad.materialdialogs.R.id.md_text_message)).getText().toString();
    }

    /** Taps the positive button of the latest dialog and gives its message. */
    static String confirm() {
        // Read before the tap so it comes from the dialog being confirmed, even if the tap opens
        // another one that getLatestDialog would then return.
        String message = message();
        DialogActionExtKt.getActionButton((MaterialDialog) ShadowDialog.getLatestDialog(), WhichButton.POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        return message;
    }
}
