/*
 * Copies screen metrics and android.os.Build values into static fields, so each constructor call
 * overwrites one process-wide record that code can read without the instance. NKDownloadServices
 * builds it in onCreate. It then fills connectionType and the three time texts itself through
 * collectSystemInfo. toString turns a subset of the fields into a compact JSON string.
 */
package com.brivovan.update;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DeviceInfo implements Serializable{
	
	public static int screenWidth;
	public static int screenHeight;
	
	public static float density;
	public static float xdpi;
	public static float ydpi;
	
	public static String board  = "";
	public static String bootloader = "";
	public static String brand = "";
	public static String cpuAbi = "";
	public static String cpuAbi2 = "";
	public static String device = "";
	public static String display = "";
	public static String fingerprint = "";
	public static String hardware = "";
	public static String host  = "";
	public static String buildId  = "";
	public static String manufacturer  = "";
	public static String model  = "";
	public static String product  = "";
	public static String release  = "";
	public static int sdkInt;
	
	/**
	 * Filled only by NKDownloadServices.collectSystemInfo, and left empty when the matching time
	 * it reads is not positive.
	 */
	public static String startTimeText = "";
	public static String endTimeText = "";
	public static String durationText = "";
	
	/**
	 * Set to "0" for mobile, "1" for wifi or "2" for unknown by
	 * NKDownloadServices.getConnectionType, and empty until then.
	 */
	public static String connectionType = "";
	
	public DeviceInfo(Context context){
		Context ctx = context.getApplicationContext();
		DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
		
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		
		
		density = dm.density;
		xdpi = dm.xdpi;
		ydpi = dm.ydpi;
		
		board  = Build.BOARD;
		bootloader  = Build.BOOTLOADER;
		brand  = Build.BRAND;
		cpuAbi  = Build.CPU_ABI;
		cpuAbi2  = Build.CPU_ABI2;
		device  = Build.DEVICE;
		display = Build.DISPLAY;
		fingerprint  = Build.FINGERPRINT;
		hardware  = Build.HARDWARE;
		host = Build.HOST;
		
		buildId = Build.ID;
		manufacturer = Build.MANUFACTURER;
		model = Build.MODEL;
		product = Build.PRODUCT;
		release = Build.VERSION.RELEASE;
		sdkInt = Build.VERSION.SDK_INT;
		
	}
	
	@Override
	public String toString() {
		
		StringBuffer sb = new StringBuffer();
		sb.append("SystemInfo[\n")
		.append("screenWidth:" + screenWidth + "\n")
		.append("screenHeight:" + screenHeight + "\n")
		.append("BOARD:" + board + "\n")
		.append("BOOTLOADER:" + bootloader + "\n")
		.append("BRAND:" + brand + "\n")
		.append("DEVICE:" + device + "\n")
		.append("DISPLAY:" + display + "\n")
		.append("FINGERPRINT:" + fingerprint + "\n")
		.append("HARDWARE:" + hardware + "\n")
		.append("HOST:" + host + "\n")
		.append("ID:" + buildId + "\n")
		.append("MANUFACTURER:" + manufacturer + "\n")
		.append("MODEL:" + model + "\n")
		.append("PRODUCT:" + product + "\n")
		.append("RELEASE:" + release + "\n")
		.append("SDK_INT:" + sdkInt  + "\n")
		.append("]\n");
		// Only these six entries reach the returned JSON, in HashMap iteration order rather than
		// insertion order. For a 1920 by 1080 screen, TVResolutionFactor becomes "1920*1080".
		Map<String, String> map = new HashMap<String, String>();
		map.put("deviceId", device);
		map.put("connectionType", connectionType);
		map.put("systemVersion", release);
		map.put("TVResolutionFactor", screenWidth+"*"+screenHeight);
		map.put("chipModelNum", model);
		map.put("company", manufacturer);
		
		return new JSONObject(map).toString();
	}

}
