package com.brivovan.foundation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brivovan.ui.components.NKVolleyImageView;
import com.brivovan.utils.AppUtils;
import com.brivovan.utils.FileIoUtils;
import com.brivovan.utils.PlayHelper;
import com.brivovan.utils.ShareHelper;
import com.brivovan.utils.UrlUtils;
import com.brivovan.wispvod.history.FileHistoryCache;
import com.brivovan.wispvod.vod.VodParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.imageloader.FileCrypto;
import app.imageloader.ImageLoader;

@RunWith(RobolectricTestRunner.class)
public class FoundationRulesTest {

    private final Context app = RuntimeEnvironment.getApplication();

    private static JSONObject firstItem(JSONObject vod) {
        return JSON.parseArray(vod.getString("vod_items")).getJSONObject(0);
    }

    @Test
    public void buildVodJsonTypesAndNames() {
        JSONObject web = VodParser.buildVodJson("http://host/v/movie.mp4", "");
        assertEquals(3, web.getIntValue("type"));
        assertEquals("0", web.getString("mode"));
        assertTrue(web.getBooleanValue("save_history"));
        assertEquals("movie", firstItem(web).getString("vod_name"));
        assertEquals("http://host/v/movie.mp4", firstItem(web).getString("vod_url"));

        assertEquals(7, VodParser.buildVodJsonFromUrl("/sdcard/Movies/secret.wvod").getIntValue("type"));

        // no "http" anywhere: a local file; a long name is cut to 20 for vod_name only
        String longName = "abcdefghijklmnopqrstuvwxyz";
        JSONObject local = VodParser.buildVodJson("/sdcard/Movies/a.mp4", longName);
        assertEquals(9, local.getIntValue("type"));
        assertEquals("abcdefghijklmnopqrst", firstItem(local).getString("vod_name"));
        assertEquals(longName, firstItem(local).getString("vod_des"));
    }

    @Test
    public void encryptAndDecryptTextRoundTrip() {
        String cipher = FileCrypto.encrypt("{\"a\":\"视频\"}", "key");
        assertNotEquals("{\"a\":\"视频\"}", cipher);
        assertEquals("{\"a\":\"视频\"}", FileCrypto.decrypt(cipher, "key"));
    }

    @Test
    public void shareJsonPutsAWvodLinkThatParsesBack() {
        JSONObject vod = VodParser.buildVodJson("http://host/v/movie.mp4", "Movie");
        ShareHelper.INSTANCE.shareJson(app, vod);

        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        String clip = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(clip.startsWith("wvod://mode=2|"));
        // the app's own share is remembered so the clipboard check skips it
        assertEquals(clip, PlayHelper.INSTANCE.getLastUrl());

        JSONObject parsed = VodParser.parseWvodLink(clip, true);
        assertEquals("2", parsed.getString("mode"));
        assertEquals(vod.getString("vod_items"), parsed.getString("vod_items"));
        // only an external player link is decoded
        assertNull(VodParser.parseWvodLink(clip, false));
    }

    @Test
    public void encryptFileAndDecryptFileRestoreTheVideo() throws Exception {
        File dir = Files.createTempDirectory("crypto").toFile();
        File video = new File(dir, "movie.mp4");
        byte[] original = new byte[300];
        for (int i = 0; i < original.length; i++) original[i] = (byte) (i * 7 + 3);
        Files.write(video.toPath(), original);

        assertTrue(FileCrypto.encryptFile(video.getPath(), "wvod"));
        File encrypted = new File(dir, "movie.wvod");
        assertFalse(video.exists());
        byte[] scrambled = Files.readAllBytes(encrypted.toPath());
        assertTrue(scrambled.length > original.length);
        assertNotEquals(original[1], scrambled[1]);

        // an already encrypted file is left as it is
        assertTrue(FileCrypto.encryptFile(encrypted.getPath(), "wvod"));
        assertArrayEquals(scrambled, Files.readAllBytes(encrypted.toPath()));

        Map<String, String> result = FileCrypto.decryptFile(encrypted.getPath());
        assertEquals("1", result.get("success"));
        assertEquals(video.getAbsolutePath(), result.get("path"));
        assertArrayEquals(original, Files.readAllBytes(video.toPath()));

        // a plain file is not taken for an encrypted one, and is not left open
        assertEquals("0", FileCrypto.decryptFile(video.getPath()).get("success"));
        assertArrayEquals(original, Files.readAllBytes(video.toPath()));
        assertFalse(isOpen(video));
    }

    /** Whether this process still holds the file open (Linux's /proc). */
    private static boolean isOpen(File file) throws Exception {
        for (File fd : new File("/proc/self/fd").listFiles()) {
            if (file.getCanonicalPath().equals(fd.getCanonicalPath())) return true;
        }
        return false;
    }

    @Test
    @Config(qualifiers = "de")
    public void sizeInAUnitReadsBackUnderADecimalCommaLocale() throws Exception {
        File file = File.createTempFile("size", ".mp4");
        Files.write(file.toPath(), new byte[1536]);
        assertEquals(1.5f, FileIoUtils.formatSizeIn(file, "kb"), 0f);
    }

    @Test
    public void imageLoaderCachesEachImageOnceAndReportsEachLoadByItsOwnResult() throws Exception {
        // Saved again, the cached file is replaced, not added to.
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ImageLoader loader = ImageLoader.getInstance();
        loader.saveBitmap("http://host/pic.png", bitmap);
        File cached = new File(app.getFilesDir(), loader.toFileName("http://host/pic.png"));
        long once = cached.length();
        loader.saveBitmap("http://host/pic.png", bitmap);
        assertEquals(once, cached.length());

        // Two views load at once from a server on this machine; the failure of one does not
        // turn the other's image away. (The JVM, unlike Android, reads image/* types itself.)
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/pic.png", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        String host = "http://127.0.0.1:" + server.getAddress().getPort();
        NKVolleyImageView shown = new NKVolleyImageView(app, null);
        NKVolleyImageView missing = new NKVolleyImageView(app, null);
        shown.setImageUrl(host + "/pic.png");
        missing.setImageUrl(host + "/gone.png");
        CountDownLatch loaded = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(loaded::countDown);
        assertTrue(loaded.await(10, TimeUnit.SECONDS));
        server.stop(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shown.getDrawable());
        assertNull(missing.getDrawable());
    }

    @Test
    public void fileHistoryAddSaveAndLoad() throws Exception {
        File dir = Files.createTempDirectory("hist").toFile();
        File file = new File(dir, "list.txt");
        Files.write(file.toPath(), "x".getBytes());

        FileHistoryCache cache = new FileHistoryCache();
        cache.load(app, "foundation_history.dat");
        cache.add(dir.getPath());
        cache.add(file.getPath());
        cache.add(file.getPath());
        assertEquals(2, cache.getItems().size());
        assertEquals("0", cache.getItems().getJSONObject(0).getString("type"));
        assertEquals("1", cache.getItems().getJSONObject(1).getString("type"));
        cache.save();

        FileHistoryCache reloaded = new FileHistoryCache();
        reloaded.load(app, "foundation_history.dat");
        assertEquals(cache.getItems(), reloaded.getItems());
        assertEquals(1, reloaded.remove(file.getPath()));
        assertEquals(-1, reloaded.remove(file.getPath()));

        // past 11 entries the oldest goes first; a path already listed drops nothing
        for (int i = 0; i < 12; i++) reloaded.add(dir.getPath() + "/f" + i);
        reloaded.add(dir.getPath() + "/f5");
        assertEquals(11, reloaded.getItems().size());
        assertEquals(dir.getPath() + "/f1", reloaded.getItems().getJSONObject(0).getString("path"));
        assertEquals(dir.getPath() + "/f11", reloaded.getItems().getJSONObject(10).getString("path"));
    }

    @Test
    public void visibleItemsDropEveryHiddenEntryIncludingTheFirst() {
        String json = "[{\"name\":\"a\",\"visible\":\"0\"},{\"name\":\"b\",\"visible\":\"1\"},"
                + "{\"name\":\"c\"},{\"name\":\"d\",\"visible\":\"0\"}]";
        Resources real = app.getResources();
        Resources res = new Resources(real.getAssets(), real.getDisplayMetrics(), real.getConfiguration()) {
            @Override
            public String getString(int id) {
                return json;
            }
        };
        Context context = new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return res;
            }
        };

        JSONArray items = AppUtils.getVisibleItems(context, 1);
        assertEquals(2, items.size());
        assertEquals("b", items.getJSONObject(0).getString("name"));
        assertEquals("c", items.getJSONObject(1).getString("name"));
    }

    @Test
    public void urlUtilsNamesTitlesAndLinks() {
        assertTrue(UrlUtils.isEmpty(null));
        assertTrue(UrlUtils.isEmpty(""));
        assertEquals("a_reverse.mp4", UrlUtils.getFileName("/v/a_reverse.mp4"));
        assertEquals("a_reverse", UrlUtils.nameFromUrl("/v/a_reverse.mp4"));
        assertEquals("www.example.com", UrlUtils.toTitle("http://www.example.com/page?q=1"));
        assertEquals("no address", UrlUtils.toTitle("no address"));
        assertEquals(UrlUtils.toKey("http://a/"), UrlUtils.toKey("http://a/"));
        assertNotEquals(UrlUtils.toKey("http://a/"), UrlUtils.toKey("http://b/"));
        assertEquals("http://cdn.example.com/v.m3u8",
                UrlUtils.resolve("http://player.example.com/p?url=http%3A%2F%2Fcdn.example.com%2Fv.m3u8"));
        assertEquals("http://cdn.example.com/v.mp4", UrlUtils.resolve("http://cdn.example.com/v.mp4"));
        assertTrue(UrlUtils.isUrl("http://www.example.com/a"));
        assertFalse(UrlUtils.isUrl("just some words"));
    }
}
