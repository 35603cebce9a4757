/*
 * Parses the update server's JSON reply, which has a result object holding code and a body object
 * holding the update fields. It also builds the header parameters for the check request.
 */
package com.brivovan.update;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateResponse{
	
	private String code;
	public int needUpdate = -1;
	public String updateUrl;
	public String updateVersion;
	/**
	 * Static, so every parse overwrites the single value that ServiceHandler puts in the success
	 * broadcast.
	 */
	public static String updateInfo;
	public int directLink;
	public String requestUrl;

	public UpdateResponse(String jsonStr){
		try {

			JSONObject jsonObject=new JSONObject(jsonStr);
			// getJSONObject and getString throw when result, code or body is missing. The catch
			// then leaves the later fields at their defaults, such as a needUpdate of -1 and, if
			// result fails, a null code.
			JSONObject jsonResult=jsonObject.getJSONObject("result");
			code=jsonResult.getString("code");
			JSONObject jsonBody=jsonObject.getJSONObject("body");
			// optInt and optString give 0 or an empty string for absent keys, so a body without
			// needupdate reads as no update.
			needUpdate=jsonBody.optInt("needupdate");
			updateUrl=jsonBody.optString("updateurl");
			updateVersion=jsonBody.optString("updateversion");
			updateInfo=jsonBody.optString("updateinfo");
			directLink=jsonBody.optInt("directlink");
			requestUrl=jsonBody.optString("request_url");
		}catch(JSONException e) {
			System.out.println("e ........" + e.toString());
			e.printStackTrace();
		}
	}
	
	public static UpdateResponse parse(String response){
		return new UpdateResponse(response);
	}
	
	public static String emptyJson(){
		return new JSONObject().toString();
	}
	
	public static Map<String,String> getRequestParams(){
		Map<String,String> headers = new HashMap<String,String>();
		headers.put("command", "update");
		headers.put("client_version", AppInfo.getInstance().getVersionCode());
		headers.put("package", AppInfo.getInstance().getPackageName());
		headers.put("platform", "android");
		headers.put("adFlag", "ad_qq");
		return headers;
	}
	
	public String getCode() {
		return this.code;
	}
}
