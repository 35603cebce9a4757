/*
 * Plain video record with a name, url, description and live flag, usable as a list item through
 * ItemMarker.
 */
package app.main.common.base;

import adapter.ItemMarker;

/**
 * 视频条目基础数据
 */
public class BaseVod implements ItemMarker {
	private String name;
	private String url;
	private String desc;
	private boolean live;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public boolean isLive() {
		return live;
	}

	public void setLive(boolean live) {
		this.live = live;
	}

	/**
	 * Returns the same value as getUrl; no separate play address is kept.
	 */
	public String getPlayUrl() {
		return url;
	}
}
