/*
 * Service that makes a CacheHelper tied to itself in onCreate. Its success and failure callbacks
 * do nothing unless a subclass overrides them.
 */
package com.brivovan.service;

import app.core.data.request.CacheHelper;
import app.core.data.request.CallbackListener;
import app.core.data.request.Response;

public class NKDataService extends NKBaseService implements CallbackListener {
	protected CacheHelper helper;

	@Override
	public void onCreate() {
		super.onCreate();
		
		helper = new CacheHelper(this);
	}

	/*
	 * 实现 CallbackListener
	 */
	@Override
	public void onSucceed(Response result) {
	}

	@Override
	public void onFailed(Response result) {
	}
}
