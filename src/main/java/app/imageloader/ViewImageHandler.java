/*
 * Delivers one load result to its ImageCallback. The second argument tells the source: "failed"
 * with a null bitmap, the URL for a memory or network hit, or "cache" for a disk hit.
 */
package app.imageloader;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;

class ViewImageHandler extends Handler {
	final ImageLoader imageLoader;
	final ImageLoader.ImageCallback callback;
	final String url;
	final View view;

	ViewImageHandler(ImageLoader loader, ImageLoader.ImageCallback cb, String u, View v) {
		imageLoader = loader;
		callback = cb;
		url = u;
		view = v;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case ImageLoader.FAILED:
			view.getMeasuredWidth();
			view.getMeasuredHeight();
			// Failures always pass a null bitmap.
			callback.onImageLoaded(null, "failed");
			break;
		case ImageLoader.LOADED:
			callback.onImageLoaded((Bitmap)message.obj, url);
			break;
		case ImageLoader.CACHED:
			callback.onImageLoaded((Bitmap)message.obj, "cache");
			break;

		default:
			break;
		}
	}

}
