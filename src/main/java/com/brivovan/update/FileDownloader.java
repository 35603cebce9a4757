/*
 * Downloads a URL over HttpURLConnection into cachePath plus fileName through FileIoUtils,
 * deleting any earlier file of that name first. downloadFile returns 0 only when a non-empty file
 * was saved, and 1 when the old file could not be deleted. Every other outcome returns -1,
 * including an empty file or an exception.
 */
package com.brivovan.update;

import android.util.Log;

import com.brivovan.utils.FileIoUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class FileDownloader {
	
	private URL url=null;
		
	public int downloadFile(String uriString,String cachePath,String fileName){	
		Log.v("HttpDownloader","downFile:"+uriString+" "+cachePath+fileName);
		BufferedInputStream in=null;
		HttpURLConnection conn=null;
		try{
			File file;
			FileIoUtils fileUtils = new FileIoUtils();
			if (FileIoUtils.fileExists(cachePath + fileName)) {
				if (!fileUtils.deleteFile(cachePath + fileName)){
					return 1;
				}
			}

			url=new URL(uriString);
			conn = (HttpURLConnection) url.openConnection();
			in = openStream(uriString,conn);
			if(in==null){
				Log.e("HttpDownloader", "下载"+uriString+"，连接超时后者网络不通");	
				return -1;
			}
			file = fileUtils.saveStream(cachePath, fileName, in);
			if(file==null)return -1;
			else if(file.length()>0)return 0;
		}				
		catch (Exception e){
			e.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (conn != null) {
					conn.disconnect();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return -1;
	}
		   
	public BufferedInputStream openStream(String uriString,HttpURLConnection conn){
		BufferedInputStream in=null;
		try {
			url=new URL(uriString);
			in=new java.io.BufferedInputStream(conn.getInputStream());		
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return in;
	}
	
}
