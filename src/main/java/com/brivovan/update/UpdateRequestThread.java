/*
 * Enqueues one GET for baseUrl followed by path on its own Volley queue and reports the outcome
 * through UpdateCallback. run only adds the request, so the network call and the listener
 * callbacks happen on Volley's threads, not on this one. setBaseUrl, setPath and setCallback must
 * all be called before start.
 */
package com.brivovan.update;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

public class UpdateRequestThread extends Thread {

	public interface UpdateCallback{
		public void onSuccess(String url);
		public void onError(String msg);
	}
	private Context context;
	private RequestQueue queue;
	private String baseUrl;
	private String path;
	UpdateCallback callback;
	
	public UpdateRequestThread(Context context){
		this.context = context;
		queue = Volley.newRequestQueue(this.context);
	}
	

	private void sendRequest(){
		StringRequest sr = new StringRequest(baseUrl+path, new DownloadUrlListener(this),new DownloadErrorListener(this));
		queue.add(sr);
	}
	
	public UpdateRequestThread setBaseUrl(String url){
		baseUrl = url;
		return this;
	}
	
	public void setCallback(UpdateCallback cb){
		this.callback = cb;
	}
	
	public UpdateRequestThread setPath(String path){
		this.path = path;
		return this;
	}

	@Override
	public void run() {
		sendRequest();
	}
	
}
