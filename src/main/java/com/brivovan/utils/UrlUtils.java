/*
 * String helpers for links: emptiness and URL checks, file names from paths, a host title, an MD5
 * key, and unwrapping an address carried inside another one.
 */
package com.brivovan.utils;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Patterns;

import java.net.URLDecoder;
import java.security.MessageDigest;

/**
 * 链接与路径 工具
 */
public class UrlUtils {

    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    /**
     * The last path segment, extension included: "/v/a.mp4" gives "a.mp4".
     */
    public static String getFileName(String url) {
        if (isEmpty(url)) {
            return "";
        }
        // With no slash, lastIndexOf is -1 and the whole string is the name; a trailing slash
        // gives "".
        return url.substring(url.lastIndexOf('/') + 1);
    }

    /**
     * The file name without its extension: "/v/a_reverse.mp4" gives "a_reverse".
     */
    public static String nameFromUrl(String url) {
        String fileName = getFileName(url);
        int dot = fileName.lastIndexOf('.');
        // dot > 0 keeps names such as ".cfg" whole; a name without a dot comes back unchanged.
        return dot > 0 ? fileName.substring(0, dot) : fileName;
    }

    /**
     * A title for an address: its host, or the address itself when it has none.
     */
    public static String toTitle(String url) {
        String host = isEmpty(url) ? null : Uri.parse(url).getHost();
        return isEmpty(host) ? url : host;
    }

    /**
     * MD5 of the url as lower-case hex.
     */
    public static String toKey(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking to 0..255 gives two hex digits per byte, 32 characters in all.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the url itself serves as the key.
            return url;
        }
    }

    /**
     * A link that carries another address (for example "...?url=http%3A%2F%2F...") gives that
     * inner address, decoded; any other link is returned as it is.
     */
    public static String resolve(String url) {
        try {
            String decoded = URLDecoder.decode(url, "UTF-8");
            int inner = Math.max(decoded.lastIndexOf("http://"), decoded.lastIndexOf("https://"));
            // A match at position 0 is the link itself, so the original, undecoded url is
            // returned.
            if (inner > 0) {
                return decoded.substring(inner);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    public static boolean isUrl(String text) {
        // Surrounding spaces are ignored by the match.
        return !isEmpty(text) && Patterns.WEB_URL.matcher(text.trim()).matches();
    }
}
