package com.brivovan.foundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brivovan.utils.FileTypeHelper;
import com.brivovan.wispvod.db.VodStore;
import com.brivovan.wispvod.db.VodStoreHelper;
import com.brivovan.wispvod.vod.VodLoader;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FoundationStoreTest {

    private static JSONObject vod(String name, String url, String storeType) {
        JSONObject json = new JSONObject();
        json.put("name", name);
        json.put("url", url);
        json.put("type", 5);
        json.put("storeType", storeType);
        return json;
    }

    @Test
    public void storeKeepsOneRecordPerUrlAndTypeNewestFirst() throws Exception {
        VodStore.saveObject(vod("Old", "http://a/1", "2"));
        Thread.sleep(5);
        VodStore.saveObject(vod("Other", "http://a/2", "2"));
        VodStore.saveObject(vod("History", "http://a/1", "1"));
        Thread.sleep(5);
        // saving the same url again updates it and moves it to the top
        VodStore.saveObject(vod("Renamed", "http://a/1", "2"));

        VodStoreHelper favourites = new VodStoreHelper();
        favourites.setStoreType("2");
        JSONArray items = favourites.getItems();
        assertEquals(2, items.size());
        assertEquals("Renamed", items.getJSONObject(0).getString("name"));
        assertEquals(5, items.getJSONObject(0).getIntValue("type"));
        assertTrue(items.getJSONObject(0).getLongValue("saveTime") > 0);

        // a row handed back by the list deletes its record only
        VodStore.deleteObject(items.getJSONObject(0));
        assertEquals(1, favourites.getItems().size());
        assertEquals("History", VodStore.listAll("1").get(0).getName());
    }

    @Test
    public void loaderRunsScheduledWorkAndShutsDown() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        boolean[] finalResult = new boolean[1];
        VodLoader loader = new VodLoader(RuntimeEnvironment.getApplication());
        loader.setResultListener((items, isFinal) -> {
            finalResult[0] = isFinal;
            done.countDown();
        });
        loader.setMode(2).setSource("some page text");
        loader.start();
        loader.schedule();
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertTrue(finalResult[0]);

        loader.shutdown();
        loader.join(2000);
        assertFalse(loader.isAlive());
    }

    @Test
    public void loaderReportsOnlyTheLastFolderBatchAsFinal() throws Exception {
        File dir = Files.createTempDirectory("qsed").toFile();
        for (int i = 0; i < 101; i++) {
            Files.write(new File(dir, "list" + i + ".qsed").toPath(), "x".getBytes());
        }
        List<Boolean> finals = new ArrayList<>();
        VodLoader loader = new VodLoader(RuntimeEnvironment.getApplication());
        loader.setResultListener((items, isFinal) -> finals.add(isFinal));
        loader.loadDirectory(dir.getPath());
        assertEquals(Arrays.asList(false, true), finals);
    }

    @Test
    public void loaderFetchKeepsADeclaredCharset() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "视频列表".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type",
                    exchange.getRequestURI().getPath().equals("/utf8") ? "text/plain; charset=UTF-8" : "text/plain");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            VodLoader loader = new VodLoader(RuntimeEnvironment.getApplication());
            assertEquals("视频列表", loader.fetch(base + "/utf8"));
            assertEquals("视频列表", loader.fetch(base + "/plain"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void textFileCharsetIsDetected() throws Exception {
        File file = File.createTempFile("list", ".txt");
        String text = "这是一个视频列表文件，里面有很多电影和电视剧的名字。我们今天晚上一起看电影吧，好不好？";
        Files.write(file.toPath(), (text + text + text).getBytes(Charset.forName("GB18030")));
        assertEquals("GB18030", FileTypeHelper.getCharset(file));

        Files.write(file.toPath(), "plain ascii".getBytes("US-ASCII"));
        assertEquals("UTF-8", FileTypeHelper.getCharsetByPath(file.getPath()));
    }
}
