/*
 * Worker thread that polls a single pending action every 100 ms and runs it. The action is one of
 * three: post the version check, start the download a previous check described, or pass a known
 * URL to DownloadManager. Version-check results arrive through VersionResponseListener and
 * VersionErrorListener. These store the parsed UpdateResponse and downloadUrl here and post
 * MSG_UPDATE or MSG_ERROR to the caller's handler, and the caller then sets the next action. A
 * queued DownloadManager job is reported to the same handler as MSG_UPDATEDATA, with its id as a
 * string.
 */
package com.brivovan.update;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.brivovan.utils.DebugLog;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

public class UpdateManager extends Thread{
	private RequestQueue requestQueue;
	private final String updateUrl = "http://update.example/update";
	
	protected final static int MSG_UPDATE = 1;
	protected final static int MSG_ERROR = 2;
	protected final static int MSG_UPDATEDATA = 3;
	
	public final static int ACTION_START_CHECK_UPDATE = 11;
	public final static int ACTION_START_DOWNLOAD = 12;
	public final static int ACTION_START_DOWNLOAD_DIRECT = 13;
	static final int ACTION_NULL = 10;
	/**
	 * Holds one action at a time. setAction overwrites any action the loop has not yet taken, and
	 * getAndSet in run consumes each action exactly once.
	 */
	private final AtomicInteger pendingAction = new AtomicInteger(ACTION_NULL);
	String downloadUrl;
	/**
	 * Volatile because other threads set these flags while run polls them.
	 */
	private volatile boolean exitWhenIdle = false;
	private volatile boolean running = true;
	
	String tag = UpdateManager.class.getSimpleName();
	Context context = null;
	Handler handler;
	
	/**
	 * Written by VersionResponseListener and read by startDownload and getNeedUpdate, so
	 * ACTION_START_DOWNLOAD needs a completed check first.
	 */
	UpdateResponse updateResponse;
	
	public UpdateManager(Context ctx,Handler handler){
		super();
		this.context = ctx;
		this.handler = handler;
		requestQueue = Volley.newRequestQueue(context);
	}

	void downloadWithManager(String url){
		
		if(TextUtils.isEmpty(url)){
	    	DebugLog.info("url is empty!");
	    	return;
	    }else{
	    	
		    Uri uri = Uri.parse(url);
		    DownloadManager mgr = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		    DownloadManager.Request request = new DownloadManager.Request(uri);
		    
		    request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
		    request.setVisibleInDownloadsUi(false);
		    // This is the same path that setDestinationInExternalFilesDir targets below, so a
		    // previous update.apk is removed before DownloadManager writes the new one.
		    String filePath = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)+"/update.apk";
		    //清理已下载的apk
		    File oldFile = new File(filePath);
		    if (oldFile.exists()) {
				oldFile.delete();
			}
		    
		    // chmod 777
		    oldFile.setReadable(true, false);
		    oldFile.setWritable(true, false);
		    oldFile.setExecutable(true, false);
		    request.setDestinationInExternalFilesDir(context,Environment.DIRECTORY_DOWNLOADS,"update.apk");
		    long id = mgr.enqueue(request);
		    Message message = handler.obtainMessage(MSG_UPDATEDATA);
		    // The enqueue id is sent as a String in obj, so id 42 arrives as "42".
		    message.obj = id + "";
		    handler.sendMessage(message);
	    }
	}
	private void startDownload(){
		Uri uri = Uri.parse(updateResponse.updateUrl);
		
		// Three cases are chosen here. directLink 0 with a requestUrl resolves the real link
		// through UpdateRequestThread at requestUrl plus updateUrl. directLink 0 without one opens
		// updateUrl in a viewer. Any other value downloads updateUrl directly.
		if(updateResponse.directLink==0){
			if(!TextUtils.isEmpty(updateResponse.requestUrl)){
				UpdateRequestThread updateRequest = new UpdateRequestThread(context);
				updateRequest.setCallback(new DownloadCallback(this,uri));
				updateRequest.setBaseUrl(updateResponse.requestUrl).setPath(updateResponse.updateUrl).start();
			}else{
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				context.startActivity(intent);				
			}
		}else downloadWithManager(updateResponse.updateUrl);
	}

	
	public UpdateManager setAction(int action){
		pendingAction.set(action);
		return this;
	}
	public void checkUpdate(){
		// The POST body is an empty JSON object, while the command, version, package and platform
		// parameters travel as HTTP headers.
		PostStringRequest sr = new PostStringRequest(Request.Method.POST, updateUrl,UpdateResponse.emptyJson(), new VersionResponseListener(this), new VersionErrorListener(this));
		sr.addHeaders(UpdateResponse.getRequestParams());
		requestQueue.add(sr);
	}
	public int getNeedUpdate() {
		if (updateResponse!=null) {
			return updateResponse.needUpdate;
		} else {
			return -1;
		}
	}
	public void requestExitWhenIdle(){
		exitWhenIdle = true;
	}
	/**
	 * Takes effect at the next loop check, after at most the current action and one 100 ms sleep.
	 */
	public void requestStop(){
		this.running = false;
	}
	@Override
	public void run() {
		while(running){
			// Reset to ACTION_NULL atomically, so an action set while this one runs is picked up
			// on the next pass.
			switch(pendingAction.getAndSet(ACTION_NULL)){
			case ACTION_START_CHECK_UPDATE:
				checkUpdate();
				break;
			case ACTION_START_DOWNLOAD:
				startDownload();
				break;
			case ACTION_START_DOWNLOAD_DIRECT:
				downloadWithManager(downloadUrl);
				break;
			}	
			// Exits only when nothing is pending, so an action set just before the request still
			// runs first.
			if(exitWhenIdle && pendingAction.get() == ACTION_NULL){
				exitWhenIdle = false;
				break;
			}else{				
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
