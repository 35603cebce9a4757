package com.brivovan.utils;

import java.io.File;

public class FileTypeHelper {
    public static String getFileType(File file) {
        FileTypeDetector det = new FileTypeDetector();
        // The detector's result indexes FileTypes.names directly, so it must stay within that
        // array's bounds.
        String mimetype = FileTypes.names[det.detect(file)];
        return mimetype;
    }

    public static String getFileTypeByPath(String file) {
        FileTypeDetector det = new FileTypeDetector();
        String mimetype = FileTypes.names[det.detect(new File(file))];
        return mimetype;
    }
}
