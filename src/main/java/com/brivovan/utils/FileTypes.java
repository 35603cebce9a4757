package com.brivovan.utils;

/**
 * 文本文件可能的字符集，FileTypeDetector.detect 返回其下标
 */
public class FileTypes {
    /**
     * Java charset names; index 0 is the default when nothing is detected.
     */
    public static final String[] names = new String[] {
            "UTF-8", "GB18030", "BIG5", "EUC-TW", "UTF-16BE", "UTF-16LE", "UTF-32BE", "UTF-32LE",
            "ISO-2022-JP", "ISO-2022-CN", "ISO-2022-KR", "EUC-JP", "EUC-KR", "SHIFT_JIS",
            "ISO-8859-5", "ISO-8859-7", "ISO-8859-8", "IBM855", "IBM866", "KOI8-R", "MACCYRILLIC",
            "WINDOWS-1251", "WINDOWS-1252", "WINDOWS-1253", "WINDOWS-1255"
    };
}
