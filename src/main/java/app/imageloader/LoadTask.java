/*
 * Downloads one URL for load. The fetch runs in the background, then on the main thread the result
 * is saved to disk and either LOADED with the bitmap or FAILED with null is sent to the caller's
 * handler.
 */
package app.imageloader;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

class LoadTask extends AsyncTask<Void, Void, Bitmap> {
	final ImageLoader loader;
	final String url;
	final Handler replyHandler;

	LoadTask(ImageLoader theLoader, String theUrl, Handler theHandler) {
		loader = theLoader;
		url = theUrl;
		replyHandler = theHandler;
	}

	@Override
	protected Bitmap doInBackground(Void... arg0) {
		return loader.loadFromUrl(url);
	}

	@Override
	protected void onPostExecute(Bitmap image) {
		if (image != null) {
			// The disk write runs on the main thread here.
			loader.saveBitmap(url, image);
		} else {
			loader.state = ImageLoader.FAILED;
		}
		Message message = replyHandler.obtainMessage(image != null ? ImageLoader.LOADED : ImageLoader.FAILED, image);
		replyHandler.sendMessage(message);
	}

}
