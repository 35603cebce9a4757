/*
 * Downloads the queue head named by currentUrl and saves it, then reports state to
 * CallbackHandler, which advances the queue.
 */
package app.imageloader;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Message;

class QueueTask extends AsyncTask<Void, Void, Bitmap> {
	final ImageLoader loader;

	QueueTask(ImageLoader loader) {
		this.loader = loader;
	}

	@Override
	protected Bitmap doInBackground(Void... arg0) {
		return loader.loadFromUrl(ImageLoader.currentUrl);
	}

	@Override
	protected void onPostExecute(Bitmap image) {
		if (image != null) {
			loader.saveBitmap(ImageLoader.currentUrl, image);
			loader.state = ImageLoader.LOADED;
		} else {
			loader.state = ImageLoader.FAILED;
		}
		// The message type is whatever state holds; it is LOADED or FAILED as set just above.
		Message message = loader.handler.obtainMessage(loader.state, image);
		loader.handler.sendMessage(message);
	}

}
