/*
 * File and storage helpers: size formatting, extension handling, reading assets, files and streams
 * into strings, free-space checks on external storage, and writing a stream to disk. readAsset and
 * readFile both go through readStream, which buffers the whole stream, decodes it with the
 * platform default charset and closes it. The instance methods createDirectory, createFile and
 * saveStream prefix paths with basePath, while the static helpers and deleteFile use paths as
 * given. Most methods print I/O errors and return an empty or default result instead of throwing.
 */
package com.brivovan.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class FileIoUtils {
    private static String logTag = "FileUtils";

    /**
     * Prefix for the instance methods' paths; it starts empty, so those paths are used as passed.
     */
    private String basePath = "";

    /**
     * Converts the file length with 1024-based steps and one decimal using US symbols, so parsing
     * back works in any locale; 1536 bytes as "kb" gives 1.5, an unknown unit returns the byte
     * count, and a missing file has length 0 and returns 0.
     */
    public static float formatSizeIn(File file, String unit) {
        long sizeFile = file.length();
        DecimalFormat df = new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US));
        String sizeFormat;
        if(sizeFile == 0) {
            return Float.parseFloat("0");
        }

        switch (unit.toUpperCase()){
            case "KB": sizeFormat = df.format(sizeFile/1024d);break;
            case "MB": sizeFormat = df.format(sizeFile/(1024d*1024d));break;
            case "GB": sizeFormat = df.format(sizeFile/(1024d*1024d*1024d));break;
            default: sizeFormat=df.format(sizeFile);break;
        }
        return Float.parseFloat(sizeFormat);
    }

    public static String readAsset(Context context, String fileName) {
        String json = "";
        try {
            InputStream is = context.getAssets().open(fileName);
            json = readStream(is);
            is.close();
        }
        catch (IOException e) {
            e.printStackTrace();
        }

        return json;
    }

    public static String getExtension(File file) {
        String path = file.getAbsolutePath();
        // With no dot, lastIndexOf gives -1 and the whole absolute path comes back.
        return path.substring(path.lastIndexOf('.') + 1);
    }

    public static String readStream(InputStream is) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        try {
            while (true) {
                int len;
                len = is.read(buf);
                if (len == -1) {
                    break;
                }

                baos.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // On a read error the bytes read before the failure are still decoded and returned.
        String text = new String(baos.toByteArray());

        try {
            baos.close();
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return text;
    }

    public static void renameFileExtension(String file, String ext) {
        File f = new File(file);
        if (f.isFile()) {
            String path = f.getAbsolutePath();
            // Keeps everything up to and including the last dot, so a.txt with ext bak becomes
            // a.bak; an existing target is deleted first so renameTo can take its place.
            String newPath = path.substring(0, path.lastIndexOf('.') + 1) + ext;

            File newFile = new File(newPath);
            if (newFile.exists()) {
                newFile.delete();
            }

            f.renameTo(new File(newPath));
        }
    }

    public static boolean hasEnoughStorage(){
        boolean ret = false;

        DebugLog.debugTagged(logTag, "checkAvailableStorage E");
        long avaliableSize = getAvailableStorage();
        // The threshold is 200 MiB, 209715200 bytes.
        if(avaliableSize >= 200 * 1024 * 1024) {
            ret = true;
        }
        return ret;
    }

    public static long getAvailableStorage(){
        long avaliableSize = 0;

        String storageDirectory = Environment.getExternalStorageDirectory().toString();

        DebugLog.debugTagged(logTag, "getAvailableStorage. storageDirectory : " + storageDirectory);

        try {
            StatFs stat = new StatFs(storageDirectory);
            long avaliableBlocks = stat.getAvailableBlocks();
            long blockSize = stat.getBlockSize();
            // Both counts are long, so the product holds free space above 2 GiB.
            avaliableSize = avaliableBlocks * blockSize;

            DebugLog.debugTagged(logTag, "getAvailableStorage. avaliableSize : " + avaliableSize);
        } catch (RuntimeException E) {
            DebugLog.debugTagged(logTag, "getAvailableStorage - exception. return 0");
            // Any runtime failure from StatFs reports 0 bytes, which hasEnoughStorage treats as
            // not enough.
            return 0;
        }
        return avaliableSize;
    }

    public static String formatFileSize(File file) {
        String sizeFormat = "";
        // Null and directories give an empty string.
        if (file != null && !file.isDirectory()) {
            long sizeFile = file.length();
            // Uses the default locale, unlike formatSizeIn; each branch starts at its own unit, so
            // 1536 bytes gives 1.5KB and 500 bytes gives 500.0B.
            DecimalFormat df = new DecimalFormat("#.0");

            if (sizeFile == 0) {
                sizeFormat = "0B";
            }
            else if (sizeFile < 1024) {
                sizeFormat = df.format((double) sizeFile) + "B";
            }
            else if (sizeFile < 1048576) {
                sizeFormat = df.format((double) sizeFile / 1024) + "KB";
            }
            else if (sizeFile < 1073741824) {
                sizeFormat = df.format((double) sizeFile / 1048576) + "MB";
            }
            else {
                sizeFormat = df.format((double) sizeFile / 1073741824) + "GB";
            }
        }
        return sizeFormat;
    }

    public static String replaceExtension(String file, String ext) {
        // Only builds the string; with no dot nothing before the extension is kept, so "readme"
        // with ext txt gives "txt".
        return file.substring(0, file.lastIndexOf('.') + 1) + ext;
    }

    public static boolean isExternalStorageMounted()
    {
        boolean mExternalStorageAvailable;

        String state = android.os.Environment.getExternalStorageState();

        if (android.os.Environment.MEDIA_MOUNTED.equals(state))
        {
            // We can read and write the media
            mExternalStorageAvailable = true;
        }
        else
        {
            // Something else is wrong. It may be one of many other states, but
            // all we need to know is we can neither read nor write
            mExternalStorageAvailable = false;
        }

        return mExternalStorageAvailable;
    }

    public static String getExtensionOf(String name) {
        int p = name.lastIndexOf('.');
        // p > 0 also rejects a leading dot, so ".hidden" has no extension.
        if (p > 0) {
            return name.substring(p + 1);
        }
        else {
            return "";
        }
    }

    public static boolean fileExists(String file) {
        File f = new File(file);
        return f.exists();
    }

    public static boolean isTextFile(String name) {
        String lowerName = name.toLowerCase();
        boolean isTxt = lowerName.endsWith(".txt") || lowerName.endsWith(".qsed")
                || lowerName.endsWith(".wvf") || lowerName.endsWith(".wve");
        File file = new File(name);
        // Existing files over 5 MiB are rejected despite a text extension; names that do not exist
        // are judged by extension alone.
        if (file.exists() && file.isFile() && file.length() > 5 * 1024 * 1024) {
            return false;
        }
        return isTxt;
    }

    public static String readFile(String file) {
        String content = "";
        try {
            File f = new File(file);
            FileInputStream is = new FileInputStream(f);
            content = readStream(is);
            is.close();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        return content;
    }

    public File createDirectory(String directory){
        File f = new File(basePath+directory);
        // mkdir creates one level and its result is ignored, so an existing directory is accepted.
        f.mkdir();

        return f;
    }

    public File saveStream(String directory, String fileName, BufferedInputStream httpInputStream){
        File f = null;
        FileOutputStream fos = null;
        try{
            createDirectory(directory);
            // directory and fileName are joined as is, so directory needs a trailing separator.
            f = createFile(directory+fileName);
            fos = new FileOutputStream(f);
            byte[] buffer = new byte[8096];

            int length;

            // Copies until read returns -1; the input stream is left open for the caller.
            while((length = httpInputStream.read(buffer))!=-1){
                fos.write(buffer,0,length);
            }

            fos.flush();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            try {
                fos.close();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Returns the File even if copying stopped partway, or null if creating it failed.
        return f;
    }

    public File createFile(String file) throws IOException {
        File f = new File(basePath + file);
        // createNewFile leaves an existing file as it is and throws IOException when the parent
        // directory is missing.
        f.createNewFile();

        return f;
    }

    public boolean deleteFile(String file) {
        File f = new File(file);
        return f.delete();
    }
}
