/*
 * Opens a file chooser from the reverse-video screen when clicked, and the chosen file comes back
 * through the activity's result callback.
 */
package com.brivovan.wispvod.activity;

import android.content.Intent;
import android.view.View;

import com.brivovan.utils.FileBrowserHelper;

final class ReverseVideoPickListener implements View.OnClickListener {
    final VideoReverseActivity activity;

    ReverseVideoPickListener(VideoReverseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = FileBrowserHelper.INSTANCE.createFileChooserIntent(activity, false);
        // 9527 is the request code, and the activity's result handling must check this same value
        // to recognise the chooser's answer.
        activity.startActivityForResult(intent, 9527);
    }
}
