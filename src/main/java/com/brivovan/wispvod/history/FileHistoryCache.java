/*
 * Keeps an ordered, bounded list of recently opened local paths as JSON objects that hold the path
 * and a directory-or-file flag, and persists it as a JSON array in the app's files directory. load
 * sets the file path and restores the list from disk. add and remove change only memory and notify
 * the one registered listener, while save writes the whole list back. load must run before save,
 * because save builds its File from the path that load sets.
 */
package com.brivovan.wispvod.history;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brivovan.utils.FileIoUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 本地文件历史缓存
 */
public class FileHistoryCache {
    private static FileHistoryCache instance;

    private String filePath;

    private final String pathKey = "path";
    private final String typeKey = "type";

    /**
     * With 10 the list settles at 11 entries: the oldest (first) entry is dropped only when the
     * size already exceeds 10 and a new path comes, and then the new one is added at the end.
     */
    private int maxSize = 10;

    private JSONArray items = new JSONArray();

    private FileHistoryCache.ChangeListener listener;

    private JSONObject findItem(String path) {
        int idx = indexOf(path);
        return idx!=-1?items.getJSONObject(idx):null;
    }

    private int indexOf(String path) {
        for (int i = 0; i < items.size(); i++) {
            JSONObject current = items.getJSONObject(i);
            if(current.getString(pathKey).equals(path)){
                return i;
            }
        }
        return -1;
    }

    /**
     * The constructor is public, so instances besides the shared one from getInstance can exist,
     * each with its own list.
     */
    public FileHistoryCache() {

    }

    public static FileHistoryCache getInstance() {
        if(instance==null){
            instance = new FileHistoryCache();
        }
        return instance;
    }

    /**
     * Returns the live list, so a caller's edits alter the cache without notifying the listener.
     */
    public JSONArray getItems(){
        return items;
    }

    /**
     * The list is replaced only when the file parses to a non-empty array, so a missing, empty,
     * unparsable or empty-array file leaves the current entries untouched.
     */
    public void load(Context context, String fileName){
        this.filePath = context.getFilesDir()+"/"+fileName;
        if(FileIoUtils.fileExists(filePath)){
            String savedJson = FileIoUtils.readFile(filePath);
            if(!TextUtils.isEmpty(savedJson)){
                try {
                    JSONArray array = JSON.parseArray(savedJson);
                    if(array!=null&& !array.isEmpty()){
                        items.clear();
                        items.addAll(array);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    public void setListener(ChangeListener listener) {
        this.listener = listener;
    }

    public void add(String path){
        // Trimming is skipped for a path already present, so re-adding an existing path neither
        // drops an entry nor moves it, though the listener is still notified.
        if(items.size()>maxSize&&indexOf(path)==-1){
            items.remove(0);
        }
        JSONObject item = findItem(path);
        if(item==null){
            JSONObject newObj = new JSONObject();
            try {
                newObj.put(pathKey,path);
                // "0" 为目录，"1" 为文件
                newObj.put(typeKey,new File(path).isDirectory()?"0":"1");
                items.add(newObj);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        this.notifyChanged();
    }

    /**
     * Returns the removed index, or -1 when the path is absent, and the listener fires either way.
     */
    public int remove(String path){
        int position = indexOf(path);
        if(position!=-1){
            items.remove(position);
        }
        this.notifyChanged();
        return position;
    }

    protected void notifyChanged() {
        if(listener!=null){
            listener.dataChanged();
        }
    }
    public void save(){
        try {
            File file = new File(filePath);
            file.createNewFile();
            FileWriter writer = new FileWriter(file);
            writer.write(items.toString());
            writer.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public interface ChangeListener{
        void dataChanged();

    }


}
