/*
 * Fills the inherited vod fields from the vod_name, vod_url, vod_des and vod_live JSON keys.
 */
package app.vod.parse;

import com.alibaba.fastjson.JSONObject;

import app.main.common.base.BaseVod;

public class VodParser extends BaseVod {

	public void parse(JSONObject json) {
		setName(json.getString("vod_name"));
		setUrl(json.getString("vod_url"));
		setDesc(json.getString("vod_des"));
		// Only a value of 1 sets live; any other value, or a missing key, leaves it as it was.
		if (json.getIntValue("vod_live") == 1) setLive(true);
	}
	
}
