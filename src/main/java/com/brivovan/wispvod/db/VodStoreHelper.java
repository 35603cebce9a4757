package com.brivovan.wispvod.db;

import com.alibaba.fastjson.JSONArray;

/**
 * 读取一种 storeType 的记录
 */
public class VodStoreHelper {

	private String storeType;

	public String getStoreType() {
		return storeType;
	}

	public void setStoreType(String storeType) {
		this.storeType = storeType;
	}

	/**
	 * The records of storeType as JSON objects, newest first.
	 */
	public JSONArray getItems() {
		JSONArray items = new JSONArray();
		for (VodStore store : VodStore.listAll(storeType)) {
			items.add(store.toJson());
		}
		return items;
	}
}
