package com.brivovan.wispvod.vod;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brivovan.utils.FileIoUtils;
import com.brivovan.utils.NKComm;
import com.brivovan.utils.PlayHelper;

import app.imageloader.FileCrypto;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VodParser {
    public static JSONObject buildVodJson(String url, String name) {
        JSONObject result = new JSONObject();
        int nameStart = url.lastIndexOf("/") + 1;
        int nameEnd = url.lastIndexOf(".");
        // A last segment without a dot is taken whole.
        if (nameEnd < nameStart) {
            nameEnd = url.length();
        }
        if (TextUtils.isEmpty(name)) {
            name = url.substring(nameStart, nameEnd);
        }
        String shortName = name.length() > 20 ? name.substring(0, 20) : name;

        String ext = FileIoUtils.getExtensionOf(url);


        // A "wvod" extension gives type 7; otherwise a URL with no "http" anywhere, such as
        // "/sdcard/a.mp4", gives 9, and the rest stay 3.
        int type = 3;
        if ("wvod".equals(ext)) {
            type = 7;
        } else if (!url.contains("http")) {
            type = 9;
        }

        JSONArray vod_items = new JSONArray();
        JSONObject item = new JSONObject();
        item.put("vod_name", shortName);
        item.put("vod_des", name);
        item.put("vod_url", url);
        vod_items.add(item);
        result.put("mode", "0");
        result.put("save_history", true);
        result.put("type", type);
        result.put("vod_items", vod_items.toString());
        return result;
    }

    /**
     * Resolves nested links in each match and returns the first distinct result, or an empty
     * string.
     */
    public static String extractFirstUrl(String text) {
        List<String> found = findAll(text,
                NKComm.getInstance()
                .stringDecode("CeSICUSIFMSIAISIDUSIWMTMmd6P8TjP8TzP6TzP8TBQ8TRNuZkP8TBQaTRYl0VcDeSIzH9MmlkLmXlLmL9MmXlLmhkLmHlLmlkLmD9LmLTMmL9MmD9LmhkLmHlLmPTMmPDYBUSIDUSIO0nP8TBQ8TjU7ITMmPTMmd8eBUSI"),
                true);
        return found.size() > 0 ? found.get(0) : "";
    }

    public static String extractFirst(String text, boolean resolveNested) {
        List<String> found = findAllRaw(text, resolveNested);
        return found.size() > 0 ? found.get(0) : "";
    }

    /**
     * Keeps matches in text order, dropping empty and repeated results. With resolveNested, each
     * raw match is first replaced by the inner URL that resolveNested picks, so different raw
     * matches sharing an inner URL yield one entry.
     */
    public static List<String> findAll(String text, String regex, boolean resolveNested) {
        List<String> found = new ArrayList<>();
        Matcher matcher = Pattern.compile(regex).matcher(text);
        Set<String> processed = new HashSet<>();
        while (matcher.find()) {
            String match = matcher.group(0);
            if (resolveNested) {
                match = resolveNested(match);
            }
            if (!TextUtils.isEmpty(match) && processed.add(match)) {
                found.add(match);
            }
        }
        return found;
    }

    public static void launchPlayer(Context context, String url) {
        JSONObject json = buildVodJsonFromUrl(url);
        PlayHelper.INSTANCE.playJson(context, json);
    }

    /**
     * Copies the video at path into the shared Movies folder as name plus the video's extension,
     * and tells the media scanner of the copy.
     */
    public static boolean exportVodTo(Context context, String path, String name) {
        // copyFile replaces an existing file of that name; the media scan runs only after a
        // successful copy.
        File target = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES),
                name + "." + FileIoUtils.getExtensionOf(path));
        try {
            FileUtils.copyFile(new File(path), target);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        MediaScannerConnection.scanFile(context, new String[]{target.getPath()}, null, null);
        return true;
    }

    /**
     * liveStream goes to parseWvodLink as its externalPlayer flag, which yields null when false,
     * so false always returns false.
     */
    public static boolean launchPlayerFor(Context context, String uri, boolean liveStream) {
        if (!TextUtils.isEmpty(uri)) {
            JSONObject parsed = parseWvodLink(uri, liveStream);
            if (parsed != null) {
                PlayHelper.INSTANCE.playJson(context, parsed);
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike extractFirstUrl, matches are not resolved for nested links.
     */
    public static String extractVideoUrl(String text) {
        List<String> found = findAll(text,
                NKComm.getInstance()
                .stringDecode("qpBY8TRKmeSIuXnLm5zX8TzW8HSI7HSIkUSI49BLb8RP38RXjUSInISIppRJleSI9LnLmDkX6TBY8TRNuZkX8TRXaTBJqlBY6TzLkISIyH7MmPVMmlSKxHVMm5zX8TBY6TzLkISIyH7MmPVMmlSKxHVMm5zX8TBY6TzLkISIyH7MmPVMmlSKxHVMm5zX8TBY6TzLkISIyH7MmPVMmlSKxHVMmhzX6TRJleSI7LnLmHkX6TBY8TjVuDlfuDnX8TjKkUSIjISIlUSIu1mKkUSI49BLb8RP38RXjUSIphRJnISInISIiMSIqLGd9QGbkeSIxQGepiBJ"),
                false);
        return !found.isEmpty() ? found.get(0) : "";
    }

    private static List<String> splitKeep(String str, String regex) {
        List<String> result = new ArrayList<>();
        String[] parts = str.split(regex);
        for (int index = 0; index < parts.length; index++) {
            String section = parts[index];
            if (!TextUtils.isEmpty(section)) {
                if (index > 0) {
                    section = regex + parts[index];
                }
                result.add(section);
            }
        }
        return result;
    }

    public static List<String> findAllRaw(String text, boolean resolveNested) {
        return findAll(text,
                NKComm.getInstance()
                .stringDecode("*lkLmLGeCeSI5T6LuM9MmPCduM9MmX6buM9MmZ6YaL9MmX7diM9MmdVYx87P6Tjew87P6TRczM9MmHneuI6P6TzYx87P6TjetY7P6TRb7E7P6TjeueGNzTjKCUSI4HSIAISIDUSIu5WKFISIvLTMm1UMzTjMzTzP8TRNuZkVuDlfuDnP8TjQzTBNzTRPzTRNzTBQ6TBMCISIyH9MmPTMmlSKxHTMmD9LmhkLmlkLmlkLmP9MmLaPzTRLBeSIDUSI49BLBUSIvLTMmP9MmLaPzTRLBeSIDUSI49BLBUSIvLTMmP9MmLaPzTRLBeSIDUSI49BLBUSIvLTMmP9MmLaPzTRLBeSIDUSI49BLBUSI5HSICeSI4HSIDeSI7LlLmHkP6TBQ8TjVuDlfuDnP8TjKCUSIBISIDUSIu1mKCUSI49BLb8RP38RXBUSI5HSI5HSI4HSIFISIFISIAMSI4HSIaAGe9i7P6TBd9Y7P6TBd9QGb5HSI5HSI"),
                resolveNested);
    }

    public static JSONObject parseWvodLink(String wvodLink, boolean externalPlayer) {
        JSONObject json = null;
        try {
            if (wvodLink.startsWith("wvod://")) {
                String[] parts = wvodLink.replace("wvod://", "").split("\\|");
                if (parts.length > 1) {
                    String[] modeParts = parts[0].split("=");
                    if (modeParts.length > 1) {
                        String encoded = parts[1];
                        int mode = Integer.parseInt(modeParts[1]);
                        if (!TextUtils.isEmpty(encoded) && externalPlayer) {
                            switch (mode) {
                                case 3:
                                    encoded = NKComm.getInstance().stringDecode(encoded);
                                    break;
                                case 2:
                                    encoded = FileCrypto.decrypt(
                                            encoded,
                                            NKComm.getInstance().stringDecode(
                                                    "*XlLmH9LmZ8S7dCN4HSI5HSIAISI7HSIEUSI5Mnej4DRYYSMzTBMzTzLzTBL9TRLyEnf"
                                            )
                                    );
                                    break;
                                default:
                            }
                            json = JSON.parseObject(encoded);
                            // The mode text replaces any mode key the payload carried.
                            json.put("mode", modeParts[1]);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    public static String extractUrl(String text) {
        List<String> found = findUrls(text);
        return found.size() > 0 ? found.get(0) : "";
    }

    /**
     * Same decoded pattern as findAllRaw, but nested links are always resolved.
     */
    public static List<String> findUrls(String text) {
        return findAll(text,
                NKComm.getInstance()
                .stringDecode("*lkLmLGeCeSI5T6LuM9MmPCduM9MmX6buM9MmZ6YaL9MmX7diM9MmdVYx87P6Tjew87P6TRczM9MmHneuI6P6TzYx87P6TjetY7P6TRb7E7P6TjeueGNzTjKCUSI4HSIAISIDUSIu5WKFISIvLTMm1UMzTjMzTzP8TRNuZkVuDlfuDnP8TjQzTBNzTRPzTRNzTBQ6TBMCISIyH9MmPTMmlSKxHTMmD9LmhkLmlkLmlkLmP9MmLaPzTRLBeSIDUSI49BLBUSIvLTMmP9MmLaPzTRLBeSIDUSI49BLBUSIvLTMmP9MmLaPzTRLBeSIDUSI49BLBUSIvLTMmP9MmLaPzTRLBeSIDUSI49BLBUSI5HSICeSI4HSIDeSI7LlLmHkP6TBQ8TjVuDlfuDnP8TjKCUSIBISIDUSIu1mKCUSI49BLb8RP38RXBUSI5HSI5HSI4HSIFISIFISIAMSI4HSIaAGe9i7P6TBd9Y7P6TBd9QGb5HSI5HSI"),
                true);
    }

    public static JSONObject buildVodJsonFromUrl(String url) {
        return buildVodJson(url, "");
    }

    private static String resolveNested(String text) {
        String found = "";
        try {
            String decoded = URLDecoder.decode(text, "UTF-8");
            HashSet<String> urls = new LinkedHashSet<>();
            List<String> parts = splitKeep(decoded, "http://");
            for (int index = 0; index < parts.size(); index++) {
                String url = parts.get(index);
                if (!TextUtils.isEmpty(url)) {
                    List<String> httpsParts = splitKeep(url, "https://");
                    if (httpsParts.size() > 1) {
                        urls.addAll(httpsParts);
                    } else {
                        urls.add(url);
                    }
                }
            }
            Iterator<String> urlit = urls.iterator();
            while (urlit.hasNext()) {
                // Passing false stops the lookup from recursing into resolveNested again.
                String match = extractFirst(urlit.next(), false);
                if (!TextUtils.isEmpty(match)) {
                    found = match;
                    return found;
                }
            }
            return found;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return found;
    }
}
