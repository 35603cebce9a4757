/*
 * Guesses a text file's charset with UniversalDetector and maps it to an index.
 */
package com.brivovan.utils;

import org.mozilla.universalchardet.UniversalDetector;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文本字符集检测，交给 juniversalchardet 处理
 */
public class FileTypeDetector {

    /**
     * Returns the index of the detected charset in FileTypes.names, or 0 when the file cannot be
     * read or no listed charset is detected.
     */
    public int detect(File file) {
        UniversalDetector detector = new UniversalDetector(null);
        byte[] buf = new byte[4096];
        try {
            InputStream is = new FileInputStream(file);
            int n;
            // Reads 4096-byte chunks until end of file or until the detector is sure; an empty
            // file feeds nothing.
            while ((n = is.read(buf)) > 0 && !detector.isDone()) {
                detector.handleData(buf, 0, n);
            }
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Also runs after a read error, so a partly read file still gets a guess from what was
        // seen.
        detector.dataEnd();
        String charset = detector.getDetectedCharset();
        if (charset != null) {
            for (int i = 0; i < FileTypes.names.length; i++) {
                // Names are compared ignoring case, and the first match wins.
                if (FileTypes.names[i].equalsIgnoreCase(charset)) {
                    return i;
                }
            }
        }
        return 0;
    }
}
