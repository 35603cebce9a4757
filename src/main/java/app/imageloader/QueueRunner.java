/*
 * Saves the pending requests' bitmaps to disk on a thread that never exits, checking every 100 ms.
 */
package app.imageloader;

class QueueRunner implements Runnable {
	final ImageLoader loader;

	QueueRunner(ImageLoader loader) {
		this.loader = loader;
	}

	@Override
	public void run() {
		while (true) {
			if (loader.pending.size() > 0) {
				// firstElement is the bottom of the Stack, so requests are handled oldest first;
				// removing index 0 drops that same one.
				ImageLoader.Request request = loader.pending.firstElement();
				loader.saveBitmap(request.getUrl(), request.getBitmap());

				// release the request and drop it from the queue
				request.release();
				loader.pending.remove(0);
			}

			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

}
