package com.brivovan.wispvod.db;

import com.alibaba.fastjson.JSONObject;
import com.orm.SugarRecord;

import java.util.List;

/**
 * 保存的视频记录。storeType: "1" 播放历史, "2" 收藏, "3" 加密视频, "4" 倒放视频
 */
public class VodStore extends SugarRecord {

	private String name;
	private String url;
	private String des;
	private int mode;
	private int type;
	private String storeType;
	private long saveTime;

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}

	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		json.put("id", getId());
		json.put("name", name);
		json.put("url", url);
		json.put("des", des);
		json.put("mode", mode);
		json.put("type", type);
		json.put("storeType", storeType);
		json.put("saveTime", saveTime);
		return json;
	}

	/**
	 * One record per url and storeType: saving the same pair again updates it and its time.
	 */
	public static void saveObject(JSONObject json) {
		List<VodStore> found = find(VodStore.class, "url = ? and store_type = ?",
				json.getString("url"), json.getString("storeType"));
		VodStore store = found.isEmpty() ? new VodStore() : found.get(0);
		store.name = json.getString("name");
		store.url = json.getString("url");
		store.des = json.getString("des");
		store.mode = json.getIntValue("mode");
		store.type = json.getIntValue("type");
		store.storeType = json.getString("storeType");
		store.saveTime = System.currentTimeMillis();
		store.save();
	}

	public static void deleteObject(JSONObject json) {
		deleteAll(VodStore.class, "url = ? and store_type = ?",
				json.getString("url"), json.getString("storeType"));
	}

	/**
	 * The records of one storeType, newest first.
	 */
	public static List<VodStore> listAll(String storeType) {
		return find(VodStore.class, "store_type = ?", new String[]{storeType}, null, "save_time desc", null);
	}
}
