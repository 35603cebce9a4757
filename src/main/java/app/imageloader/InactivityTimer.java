/*
 * Posts an "inactive" EventBus event about 300 ms after each call through InactiveHandler. Earlier
 * calls are not cancelled, so each call produces its own event.
 */
package app.imageloader;

import android.os.Handler;

public class InactivityTimer {

	/**
	 * Created when the class loads, so it binds to the Looper of the thread that first touches
	 * this class.
	 */
	private static Handler handler = new InactiveHandler();
	private static long INACTIVE_DELAY = 300;

	public static void scheduleInactivity() {
		handler.sendEmptyMessageDelayed(4096, INACTIVE_DELAY);
	}
}
