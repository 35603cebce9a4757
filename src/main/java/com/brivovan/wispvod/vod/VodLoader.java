/*
 * Loads text from one source per run and hands it to a VodUrlCollector, which extracts media
 * entries and reports them to the listener given to setResultListener. Callers set source and mode
 * with the chained setters before the periodic task calls doWork. doWork reads a file for mode 1,
 * takes the source as text for 2, downloads it over HTTP for 3, scans a directory for 4 and does
 * nothing otherwise. Mode 5 only changes a direct loadFromFile call, which then parses the file as
 * a JSON array.
 */
package com.brivovan.wispvod.vod;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.net.URI;

import app.imageloader.PeriodicTask;
import com.brivovan.utils.FileIoUtils;
import com.brivovan.utils.FileTypeHelper;

import org.apache.commons.io.FileUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class VodLoader extends PeriodicTask {
    private String source;
    private Context context;
    private int mode = 1;
    private VodUrlCollector collector;

    public VodLoader(Context context) {
        this.context = context;
        collector = new VodUrlCollector();
    }

    public VodLoader setMode(int mode) {
        this.mode = mode;
        return this;
    }

    /**
     * Returns null on any failure, including a status of 300 or more, which BasicResponseHandler
     * raises as an exception; the headers send the OS release as source and the device model.
     */
    public String fetch(String url) {
        try {
            URI uri = new URI(url);
            DefaultHttpClient defaultHttpClient = new DefaultHttpClient();
            HttpGet httpGet = new HttpGet(uri);
            httpGet.setHeader("source", Build.VERSION.RELEASE);
            httpGet.setHeader("Model", Build.MODEL);
            HttpResponse response = defaultHttpClient.execute(httpGet);
            String body = new BasicResponseHandler().handleResponse(response);
            // A declared charset was already applied. Without one the handler decoded the body as
            // ISO-8859-1; taking those bytes back and reading them as UTF-8 restores multi-byte
            // characters.
            return EntityUtils.getContentCharSet(response.getEntity()) != null ? body
                    : new String(body.getBytes("ISO-8859-1"), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void setResultListener(VodUrlCollector.ResultListener resultListener) {
        collector.setListener(resultListener);
    }

    @Override
    public void shutdown() {
        Log.i("", "stopThread...");
        super.shutdown();
    }

    public void loadFromFile(String filePath) {
        Log.i("", "loadFromFile:" + filePath);
        String content = "";
        boolean isEmpty = true;
        File file = new File(filePath);
        if (file.exists() && file.length() > 0) {
            try {
                content = FileUtils.readFileToString(file, FileTypeHelper.getCharsetByPath(filePath));
                isEmpty = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Fallback reader, used only when the charset-guided read threw; if it also fails the
            // content stays empty.
            if (isEmpty) {
                try {
                    content = FileIoUtils.readFile(filePath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Every mode but 5 scans the text for URLs; 5 treats it as a JSON array of ready entries.
        // A missing or empty file still submits, so the listener fires with the unchanged list.
        collector.submitOrParseJson(content, mode != 5);
    }

    @Override
    protected void doWork() {
        switch (mode) {
            case 1:
                loadFromFile(source);
                return;
            case 2:
                submitText(source);
                return;
            case 3:
                loadFromUrl(source);
                return;
            case 4:
                loadDirectory(source);
                return;
            default:
        }
    }

    // Reads the ".qsed" files of the directory in batches of 100 and submits each batch.
    public void loadDirectory(String directoryPath) {
        int limit = 100;
        int i = 0;
        // Batches are reported as not final until the last one; the collector keeps final set to
        // true afterwards.
        collector.setFinal(false);
        File file = new File(directoryPath);
        if (file.exists() && file.isDirectory()) {
            File[] files = file.listFiles();
            int fileLength = files.length;
            if (fileLength < 100) {
                limit = fileLength;
            }
            // i is the batch start and limit its end, capped at the file count. With 250 files,
            // 0-99 and 100-199 are submitted as not final, then limit is cut to 250 and 200-249 is
            // submitted as final. Non-.qsed entries still take slots, so a batch can be empty and
            // is submitted anyway.
            while (fileLength > i) {
                StringBuffer sb = new StringBuffer();
                int index = i;
                while (index < limit) {
                    boolean isEmpty = true;
                    if (files[index].isFile() && files[index].getName().toLowerCase().endsWith(".qsed")) {
                        try {
                            sb.append(FileUtils.readFileToString(files[index], FileTypeHelper.getCharset(files[index])));
                            isEmpty = false;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (isEmpty) {
                            try {
                                sb.append(FileIoUtils.readFile(files[index].getAbsolutePath()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    index++;
                }
                i += 100;
                if (i >= fileLength) {
                    collector.setFinal(true);
                }
                collector.submit(sb.toString());
                limit += 100;
                if (i + 100 > fileLength - 1) {
                    limit = fileLength;
                }
                Log.i("", "looping...1");
                // The inherited running flag is checked only between batches, so a shutdown takes
                // effect after the current batch is submitted.
                if (!running) {
                    return;
                }
            }
        }
    }

    public void submitText(String text) {
        collector.submit(text);
    }


    public VodUrlCollector getCollector() {
        return collector;
    }


    /**
     * A failed fetch submits null, which the collector skips as empty text while still notifying
     * the listener.
     */
    public void loadFromUrl(String url) {
        collector.submit(fetch(url));
    }

    public VodLoader setSource(String source) {
        this.source = source;
        return this;
    }
}
