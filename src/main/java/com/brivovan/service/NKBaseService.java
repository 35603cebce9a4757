/*
 * Base Service that owns a handler for subclasses and does not support binding.
 */
package com.brivovan.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

/**
 * 服务基础类，消息经 ServiceHandler 交给 onHandleMessage
 */
public class NKBaseService extends Service {
	protected Handler handler;

	@Override
	public void onCreate() {
		super.onCreate();

		// Created here, so handler is null before onCreate runs.
		handler = new ServiceHandler(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Null means clients cannot bind; the service can only be started.
		return null;
	}

	/**
	 * Subclasses handle the messages sent to handler here.
	 */
	protected void onHandleMessage(Message msg) {
	}
}
