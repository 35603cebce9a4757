/*
 * Handler on the creating thread's Looper that passes each message to the owning service.
 */
package com.brivovan.service;

import android.os.Handler;
import android.os.Message;

class ServiceHandler extends Handler {

	final NKBaseService service;
	
	ServiceHandler(NKBaseService service) {
		super();
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		service.onHandleMessage(msg);
	}

}
