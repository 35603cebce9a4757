/*
 * Holds a shared, ordered list of visited paths, each stored as a JSON object with only a path
 * field, and persists it as a JSON array under the app's files directory. load fixes the file
 * location and restores the entries. add changes only memory and notifies the one registered
 * listener, so callers must call save to persist, while clear empties, notifies and saves at once.
 * Any save, including the one inside clear, needs load to have set the path first.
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
 * 普通历史缓存
 */
public class HistoryCache {
    /**
     * Created lazily on the first getInstance call; one list is shared across the process.
     */
    private static HistoryCache instance;

    private String filePath;

    private final String pathKey = "path";
    private final String typeKey = "type";

    /**
     * Trim threshold for add. With 20 the list settles at 21 entries, because the oldest (first)
     * entry is dropped only when the size already exceeds 20 and a new path comes.
     */
    private int maxSize = 20;

    private JSONArray items = new JSONArray();

    private HistoryCache.DataListener listener;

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



    public static HistoryCache getInstance() {
        if(instance==null){
            instance = new HistoryCache();
        }
        return instance;
    }

    public void clear(){
        items.clear();
        notifyChanged();
        save();
    }

    /**
     * Entries on disk replace memory only when the file parses to a non-empty array; otherwise the
     * existing list stays, and parse failures are only printed.
     */
    public void load(Context context,String fileName){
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

    public void setListener(HistoryCache.DataListener listener) {
        this.listener = listener;
    }

    public void add(String path){
        // For example, at 21 entries, adding a new path drops index 0 and appends, so the list
        // stays at 21, while an existing path skips both steps but still notifies.
        if(items.size()>maxSize&&indexOf(path)==-1){
            items.remove(0);
        }
        JSONObject item = findItem(path);
        if(item==null){
            JSONObject newObj = new JSONObject();
            try {
                newObj.put(pathKey,path);
                items.add(newObj);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        this.notifyChanged();
    }

    /**
     * The returned array is the live list, so edits made through it bypass the listener.
     */
    public JSONArray getItems() {
        return items;
    }

    protected void notifyChanged() {
        if(listener!=null){
            listener.dataChanged();
        }
    }
    /**
     * Overwrites the whole file with the current list, and write errors are only printed, leaving
     * the in-memory list unchanged.
     */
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

    public interface DataListener{
        void dataChanged();

    }
}
