/*
 * Loads bitmaps for views through three tiers: a soft-referenced memory map, a file in the app's
 * files directory named after the URL, and finally a network download run as an AsyncTask. load
 * picks the tier and replies through a per-call ViewImageHandler. Separately, processNext,
 * QueueTask and CallbackHandler download a list of URLs one by one, each saved to disk. A
 * background QueueRunner saves requests from the pending stack. All of these paths share the
 * mutable state field and the static currentUrl.
 */
package app.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.brivovan.utils.AppUtils;
import com.brivovan.utils.DebugLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.Stack;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A singleton Image Loader that is used to load images from a url asyncronisly
 * 
 */
public class ImageLoader {
	private static final String tag = "ImageLoader";
	private static ImageLoader instance;
	/**
	 * Soft references let the system reclaim bitmaps under memory pressure, so a present key can
	 * still yield null.
	 */
	private ConcurrentHashMap<String, SoftReference<Bitmap>> cache;
	/**
	 * Drained oldest-first by the QueueRunner thread, which saves each request's bitmap to disk.
	 */
	Stack<Request> pending;
	Handler handler;
	/**
	 * URLs handled in order; index 0 is always the one in progress, and CallbackHandler removes it
	 * when done.
	 */
	ArrayList<String> queue;
	ArrayList<QueueListener> listeners;
	/**
	 * The outcome of the most recent step, written by load, loadFromUrl and both tasks; QueueTask
	 * sends it as the message type.
	 */
	int state;
	static boolean loading;
	/**
	 * A copy of the queue head, read by QueueTask on both its background thread and the main
	 * thread.
	 */
	static String currentUrl;

	public static final int FAILED = 0;
	public static final int LOADED = 1;
	public static final int CACHED = 2;
	public static final int PROGRESS = 3;

	public interface QueueListener {
		/** Marks the queue empty event */
		public void onQueueEmpty();
	}


	public interface ImageCallback {
		/**
		 * Marks the image loaded event
		 * 
		 * @param image
		 *            the bitmap
		 * @param url
		 *            the url, or "cache" / "failed"
		 */
		public void onImageLoaded(Bitmap image, String url);
	}

	class Request {
		/**
		 * The url
		 */
		private String url;
		/**
		 * The bitmap
		 */
		private Bitmap bitmap;

		/**
		 * Gets the bitmap
		 * 
		 * @return the bitmap
		 */
		public Bitmap getBitmap() {
			return bitmap;
		}

		/**
		 * Gets the url
		 * 
		 * @return the url
		 */
		public String getUrl() {
			return url;
		}

		public void release() {

		}
	}

	/**
	 * Creates the loader and starts the worker thread
	 */
	public ImageLoader() {
		cache = new ConcurrentHashMap<String, SoftReference<Bitmap>>();

		pending = new Stack<Request>();
		// Handler's no-argument constructor binds to the current thread's Looper, so the first
		// getInstance call must happen on a thread that has one.
		handler = new CallbackHandler(this);

		queue = new ArrayList<String>();
		listeners = new ArrayList<QueueListener>();

		// The worker loop never ends, so creating a second loader leaves another thread polling.
		startWorker();
	}

	/**
	 * Gets the image loader
	 * 
	 * @return The image loader
	 */
	public static ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		}

		return instance;
	}

	/**
	 * Starts the pending task queue.
	 */
	private void startWorker() {
		QueueRunner queueRunner = new QueueRunner(this);
		Thread queueThread = new Thread(queueRunner);
		queueThread.start();
	}


	/**
	 * Requires a non-empty queue; it starts a QueueTask for the head URL, and its result comes
	 * back through CallbackHandler.
	 */
	final void processNext() {
		currentUrl = queue.get(0);
		QueueTask queueTask = new QueueTask(this);
		queueTask.execute();
	}

	public String toFileName(String url) {
		if (url == null) return null;
		String newFileName = url.replaceAll("/", "");
		newFileName = newFileName.replaceAll(":", "");
		return newFileName;
	}

	/**
	 * Provides a image for further processing
	 * 
	 * @param url
	 *            the url
	 * @param view
	 *            the view
	 * @param callback
	 *            the image callback
	 */
	public void load(final View view, final String url,
			final ImageCallback callback) {

		Handler handler = new ViewImageHandler(this, callback, url, view);

		// Replies are sent as messages, so the callback runs later on the handler's thread, even
		// for an immediate failure.
		if (TextUtils.isEmpty(url)) {
			Message message = handler.obtainMessage(FAILED);
			handler.sendMessage(message);

			return;
		}

		Bitmap bitmap;
		Message message;

		if (cache.containsKey(url)) {
			SoftReference<Bitmap> softRef = cache.get(url);
			bitmap = softRef != null ? softRef.get() : null;

			if (bitmap != null) {
				state = LOADED;

				message = handler.obtainMessage(LOADED, bitmap);
				message.obj = bitmap;
				handler.sendMessage(message);

				return;
			}
			// The entry's bitmap was reclaimed, so the code falls through to the disk copy.
			state = FAILED;
		}

		cache.remove(url);

		String filesDir = AppUtils.getContext().getFilesDir().toString() + File.separator;
		// A file written earlier by saveBitmap for this URL serves as a disk cache; decodeFile
		// deletes it if it can't be decoded.
		bitmap = decodeFile(filesDir + toFileName(url));

		if (bitmap != null) {
			state = LOADED;

			cache.put(url, new SoftReference<Bitmap>(bitmap));

			message = handler.obtainMessage(state, bitmap);
			// The message type is forced to CACHED, so the callback receives "cache" rather than
			// the URL.
			message.what = CACHED;
			message.obj = bitmap;
			handler.sendMessage(message);

			return;
		}

		// A network download is saved to disk but not added to the memory map; the next load for
		// this URL finds it through the disk tier.
		LoadTask loadTask = new LoadTask(this, url, handler);
		loadTask.execute();
	}

	public void saveBitmap(String url, Bitmap bitmap) {
		if (url == null || bitmap == null) return;
		if (bitmap.isRecycled()) return;
		FileOutputStream fos = null;
		try {
			fos = AppUtils.getContext().openFileOutput(toFileName(url),
					Context.MODE_PRIVATE);
			// URLs with other endings get an empty file, which decodeFile later fails to decode
			// and deletes.
			if (url.endsWith(".jpg") || url.endsWith(".jpeg")) {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
			} else if (url.endsWith(".png")) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.flush();
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Called on AsyncTask background threads; it returns null on any failure and records FAILED in
	 * state.
	 */
	protected Bitmap loadFromUrl(String url) {
		Bitmap bitmap = null;
		InputStream inputStream = null;

		try {
			URL u = new URL(url);
			inputStream = (InputStream) u.getContent();

			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// Decodes at half width and half height, so a quarter of the pixels, to limit
				// memory.
				options.inSampleSize = 2;
				bitmap = BitmapFactory.decodeStream(inputStream, null, options);
				if (bitmap != null) {
					state = LOADED;
				} else {
					state = FAILED;
				}
			} catch (OutOfMemoryError e) {
				DebugLog.infoTagged(tag, "AsyncImageLoader.loadImageFromUrl()");
				// Running out of memory drops all soft-cached bitmaps before reporting failure.
				clearCache();
				state = FAILED;
			}
		} catch (Exception e) {
			state = FAILED;
			Log.d("ImageLoadr", "loadImageFromUrl :" + url + "异常" + e.toString());
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}

	public void clearCache() {
		for (int i = 0; i < cache.size(); i++) {
			if (cache.get(i) != null) {
				cache.get(i).clear();
			}
		}
		// Empties the memory tier; disk copies stay.
		cache.clear();
	}

	public Bitmap decodeFile(String pathString) {
		if (pathString == null || pathString.length() <= 0) return null;
		Bitmap bitmap = null;
		File file = new File(pathString);
		if (file.exists()) {
			BitmapFactory.Options options = new BitmapFactory.Options();

			options.inDither = false;                     // Disable Dithering mode
			options.inPurgeable = true;                   // Tell to gc that whether it needs free memory, the Bitmap can be cleared
			options.inInputShareable = true;              // Which kind of reference will be used to recover the Bitmap data after being clear, when it will be used in the future
			// A fixed 32 KB scratch buffer for the decoder.
			options.inTempStorage = new byte[32 * 1024];

			FileInputStream inputStream = null;

			try {
				inputStream = new FileInputStream(file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}

			if (inputStream != null) {
				try {
					bitmap = BitmapFactory.decodeFileDescriptor(inputStream.getFD(), null, options);
				} catch (OutOfMemoryError e) {
					clearCache();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (inputStream != null) {
						try {
							inputStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}

			// An unreadable cache file is removed so the next load falls through to the network.
			if (bitmap == null) {
				file.delete();
			}
		}

		return bitmap;
	}
}
