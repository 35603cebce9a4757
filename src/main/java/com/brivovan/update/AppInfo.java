/*
 * Lazily creates one shared holder of a Context that reports the app's package name and its
 * integer versionCode as a string. UpdateResponse.getRequestParams reads both values through
 * getInstance to fill the update request headers.
 */
package com.brivovan.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.brivovan.utils.AppUtils;

public class AppInfo{
	
	private Context context;
	
	public AppInfo(){
		context = AppUtils.getContext();
	}
	private static AppInfo instance;
	public static AppInfo getInstance(){
		if(instance== null){
			instance = new AppInfo();
		}
		return instance;
	}
	public void setContext(Context context){
		this.context = context;
	}
	public String getPackageName(){
		return context.getPackageName();
	}
	
	public String getVersionCode(){
		
		// Returned when the package lookup fails, so callers always get a non-null string.
		String version = "0.0.0.0";
		
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(),0);
			version = "" +packInfo.versionCode;
			
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		return version;
	}
	
}
