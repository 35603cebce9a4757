/*
 * Turns a delayed message of type 4096 into an "inactive" event posted on the default EventBus.
 */
package app.imageloader;

import android.os.Handler;
import android.os.Message;

import de.greenrobot.event.EventBus;

final class InactiveHandler extends Handler {

	@Override
	public void handleMessage(Message message) {
		if (message.what == 4096) {
			EventBus.getDefault().post("inactive");
		}
	}
}
