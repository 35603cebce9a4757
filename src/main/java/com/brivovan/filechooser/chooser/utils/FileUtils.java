/*
 * Turns the chooser's result Uri back into a file-system path.
 */
package com.brivovan.filechooser.chooser.utils;

import android.content.Context;
import android.net.Uri;

public class FileUtils {

    /**
     * The chooser answers with a file:// Uri, whose path is the picked file or folder; any other
     * Uri, or none, gives null.
     */
    public static String getPath(Context context, Uri uri) {
        // The scheme is compared ignoring case, so "FILE" matches too.
        if (uri != null && "file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }
}
