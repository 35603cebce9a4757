package com.brivovan.service;

import base.core.data.api.CacheHelper;
import base.core.data.api.DataObtainerListener;
import base.core.data.api.DataResult;

public class NKDataService extends NKBaseService implements DataObtainerListener {
	protected CacheHelper helper;

	@Override
	public void onCreate() {
		super.onCreate();
		
		// helper is null until onCreate has run.
		helper = new CacheHelper(this);
	}

	/*
	 * 实现 DataObtainerListener
	 */
	@Override
	public void onSucceed(DataResult result) {
	}

	/**
	 * Both listener callbacks do nothing here; subclasses override them to handle results.
	 */
	@Override
	public void onFailed(DataResult result) {
	}
}
