package app.imageloader;

import android.os.Handler;
import android.os.Message;

import tracking.client.core.Tracker;

final class InactiveHandler extends Handler {

	@Override
	public void handleMessage(Message message) {
		if (message.what == 4096) {
			Tracker.getInstance().track("inactive");
		}
	}
}
