/*
 * Returns the charset name for a file, from a File or a path, by indexing FileTypes.names with a
 * fresh FileTypeDetector's result.
 */
package com.brivovan.utils;

import java.io.File;

public class FileTypeHelper {
    public static String getCharset(File file) {
        FileTypeDetector det = new FileTypeDetector();
        return FileTypes.names[det.detect(file)];
    }

    public static String getCharsetByPath(String file) {
        FileTypeDetector det = new FileTypeDetector();
        return FileTypes.names[det.detect(new File(file))];
    }
}
