package com.brivovan.wispvod.db;

import com.alibaba.fastjson.JSONObject;
import com.orm.SugarRecord;

import adapter.ItemMarker;

/**
 * 无障碍自动播放的应用设置：应用名、包名、每个视频的秒数、是否启用
 */
public class AccessibilityStore extends SugarRecord implements ItemMarker {

	private String name;
	private String packageName;
	private int duration;
	private boolean enabled;

	public void fromJson(JSONObject json) {
		name = json.getString("name");
		packageName = json.getString("packageName");
		duration = json.getIntValue("duration");
		enabled = json.getBooleanValue("enabled");
	}

	public String getName() {
		return name;
	}

	public String getPackageName() {
		return packageName;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
