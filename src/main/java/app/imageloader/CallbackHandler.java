/*
 * Drives the loader's one-at-a-time URL queue on the handler's thread. Each CACHED, LOADED or
 * FAILED result drops the head URL and starts the next one. Once the queue drains, it clears the
 * loading flag and notifies every QueueListener.
 */
package app.imageloader;

import android.os.Handler;
import android.os.Message;

class CallbackHandler extends Handler {
	final ImageLoader loader;

	CallbackHandler(ImageLoader loader) {
		this.loader = loader;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case ImageLoader.CACHED:
		case ImageLoader.LOADED:
		case ImageLoader.FAILED:
			// The head of the queue is the URL that just finished, so it is removed before the
			// next one is read by processNext.
			loader.queue.remove(0);
			if (loader.queue.size() > 0) {
				loader.processNext();
			} else {
				ImageLoader.loading = false;

				// queue is empty, notify our QueueListeners
				for (int i = 0; i < loader.listeners.size(); i++) {
					loader.listeners.get(i).onQueueEmpty();
				}
			}
			break;
		case ImageLoader.PROGRESS:
			// PROGRESS restarts work on the current head without removing it.
			loader.processNext();
			break;

		default:
			break;
		}
	}

}
