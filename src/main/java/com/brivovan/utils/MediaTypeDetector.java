/*
 * Classifies a URL as image, audio or video by searching it for known suffix substrings, testing
 * the lists in that order.
 */
package com.brivovan.utils;

import android.text.TextUtils;

public class MediaTypeDetector {
    private static String[] imageSuffixes = new String[] {".png", ".jpg", ".jpeg", ".gif", ".bmp"};
    private static String[] audioSuffixes = new String[] {".mp3", ".wma", ".wav", ".aac", ".ogg", ".flac", ".ape", ".aac"};
    /**
     * Entries match anywhere in the lowercased URL, so items without a dot such as m3u8 and ts=
     * also catch query strings.
     */
    private static String[] videoSuffixes = new String[] {".mp4", ".wmv", ".rm", ".rmvb", ".mkv", ".avi",
            ".3gp", ".mpeg", ".ts", ".flv", "m3u8", ".ftv", ".mov", "ts=", ".wvod"};

    // 3 = image, 2 = audio, 1 = video, -1 = unknown
    public static int getMediaType(String url) {
        // Order settles overlaps: "clip.mp4?thumb=a.jpg" contains .jpg and returns 3 before the
        // video list is tried.
        if (MediaTypeDetector.containsAnySuffix(url, MediaTypeDetector.imageSuffixes)) {
            return 3;
        }
        else if (MediaTypeDetector.containsAnySuffix(url, MediaTypeDetector.audioSuffixes)) {
            return 2;
        }
        else if (MediaTypeDetector.containsAnySuffix(url, MediaTypeDetector.videoSuffixes)) {
            return 1;
        }
        return -1;
    }

    public static boolean containsAnySuffix(String url, String[] suffixes) {
        boolean found = false;
        if (!TextUtils.isEmpty(url)) {
            for (int i = 0; i < suffixes.length; i++) {
                // The URL is lowercased but the suffixes are not, so the lists must stay
                // lowercase.
                if (url.toLowerCase().contains(suffixes[i])) {
                    return true;
                }
            }
        }

        return found;
    }
}
