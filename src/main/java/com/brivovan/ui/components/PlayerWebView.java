/*
 * A WebView that runs pages with JavaScript on and reports to one SourceLoadListener: every
 * resource URL it loads, the page's markup, and key/value pairs that page script sends back. When
 * a page finishes, PageClient asks the listener whether to inject a script that calls the JsBridge
 * object registered as local_obj, which hands the markup to showSource and on to the listener; it
 * then runs the script given to setFinishedJsString. FullScreenChromeClient handles full-screen
 * video requests by trying to read the video URI by reflection and then stopping native playback.
 * Callers set the listener and scripts before loading pages, and call releaseResources last.
 */
package com.brivovan.ui.components;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.brivovan.utils.DebugLog;

import java.lang.reflect.Field;

public class PlayerWebView extends WebView {
	/**
	 * Calls come from two sides: the WebView client (resource and finish events) and the
	 * JavaScript bridge, whose methods the WebView runs on its own background thread rather than
	 * the UI thread.
	 */
	public interface SourceLoadListener {
		void onTargetValue(String key, String value);
		
		void	onResourceLoaded(String url);

		void onSourceLoaded(String html);

		/**
		 * The answer only decides whether the markup is injected; the finished script runs either
		 * way.
		 */
		boolean shouldInjectSource(String url);
	}

	private class PageClient extends WebViewClient {
	
		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
			if (sourceLoadListener != null) {
				sourceLoadListener.onResourceLoaded(url);
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			DebugLog.infoTagged("", "onPageFinished...");
			// With no listener the source script is still injected, and showSource then does
			// nothing because it checks for a listener too.
			boolean shouldInjectSource = true;
			if (sourceLoadListener != null) {
				shouldInjectSource = sourceLoadListener.shouldInjectSource(url);
			}
			if (shouldInjectSource) {
				// The markup is wrapped in a head tag pair, so receivers get "<head>" plus the
				// inner HTML of the html element plus "</head>", not the full document with its
				// html tag.
				view.loadUrl("javascript:window.local_obj.showSource('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
			}
			// Runs after every finished page, injected or not, so setFinishedJsString must be
			// called before the first page loads.
			view.loadUrl(finishedJsString);

			super.onPageFinished(view, url);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// When enabled, each navigation is reloaded in this view and true tells the WebView
			// the app has handled it; when disabled, false lets the WebView load it itself.
			if (shouldOverrideUrlLoading) {
				view.loadUrl(url);
			}
			return shouldOverrideUrlLoading;
		}

	}
	
	public class FullScreenChromeClient extends WebChromeClient {
		@Override
		public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
			// Only messages starting with that prefix are logged; every message still goes to the
			// default handler.
			if (consoleMessage.message().startsWith("nk_log")) {
			Log.i("","console msg:"+consoleMessage.lineNumber()+" "+consoleMessage.message());
			}
			return super.onConsoleMessage(consoleMessage);
		}
		
		/**
		 * Left empty; onShowCustomView keeps no reference to the full-screen view or its callback.
		 */
		@Override
		public void onHideCustomView() {
		}
		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			try {
				Log.i("","view:"+view.getClass().getSimpleName());
				Uri url = null;
				// The focused child of the full-screen frame is expected to be the platform's
				// internal VideoSurfaceView; its this$0 field yields the outer holder object, and
				// the private mUri field on the superclass of that holder's type yields the URI. A
				// missing class or field, or a view that is not a FrameLayout, throws and leaves
				// url null.
				try {
					Class clazz_view = Class.forName("android.webkit.HTML5VideoFullScreen$VideoSurfaceView");
					Field field = clazz_view.getDeclaredField("this$0");
					field.setAccessible(true);
					Object view_holder = field.get((( FrameLayout)view).getFocusedChild());
					Class clazz_holder = field.getType();
					Class clazz_HTML5VideoViewProxy = clazz_holder.getSuperclass();
					Field field_uri = clazz_HTML5VideoViewProxy.getDeclaredField("mUri");
					field_uri.setAccessible(true);
					url = (Uri) field_uri.get(view_holder);
				} catch(Exception e) {
					e.printStackTrace();
				}
				if (url != null) {
					//url is detected here, do whatever you like with it
					DebugLog.info("capture url:"+url.toString());
				}
				// Playback is stopped instead of going full screen: the focused child if it is a
				// VideoView, otherwise each direct child that is one.
				if (view instanceof FrameLayout) {
					FrameLayout frame = ( FrameLayout) view;
					View focusView = frame.getFocusedChild();
					if (null != focusView && focusView instanceof VideoView) {
						((VideoView) focusView).stopPlayback();
					} else {
						for (int i = 0; i < frame.getChildCount(); i++) {
							View video_view = frame.getChildAt(i);
							if (video_view instanceof VideoView) {
								((VideoView) video_view).stopPlayback();
							}
						}
					}
				}
			} catch (Exception ex) {
				// Failures are only printed; the callback is never invoked in any case.
				ex.printStackTrace();
			}
		}
	}
	/**
	 * Registered as local_obj in initWebView; only methods marked JavascriptInterface can be
	 * called from page script.
	 */
	final class JsBridge {
		@JavascriptInterface
		public void getTarget(String key, String value){
			DebugLog.info("key:" + key + " value:" + value);
			if (sourceLoadListener != null) {
				sourceLoadListener.onTargetValue(key, value);
			}
		}
		
		@JavascriptInterface
		public void showSource(String html) {
			if (sourceLoadListener != null) {
				sourceLoadListener.onSourceLoaded(html);
			}
		}
	}
	
	/**
	 * Off by default, so the WebView handles navigation itself.
	 */
	private boolean shouldOverrideUrlLoading = false;
	private SourceLoadListener sourceLoadListener;
	
	@SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
	@SuppressWarnings("deprecation")
	private void initWebView(Context context) {
		// JavaScript must be on for the injected scripts and the local_obj bridge to work.
		getSettings().setJavaScriptEnabled(true);
		getSettings().setAllowFileAccess(false);
		getSettings().setAppCacheEnabled(true);
		getSettings().setAllowContentAccess(true);
		getSettings().setDatabaseEnabled(true);
		getSettings().setDomStorageEnabled(true);
		// setMediaPlaybackRequiresUserGesture exists from API 17, hence the check against 16;
		// false lets pages start media without a tap.
		if (Build.VERSION.SDK_INT > 16) {
			getSettings().setMediaPlaybackRequiresUserGesture(false);
		}
		// The name local_obj must match the one used in the scripts in onPageFinished and
		// loadPageSource.
		addJavascriptInterface(new JsBridge(), "local_obj");
		setWebViewClient(new PageClient());
		setWebChromeClient(new FullScreenChromeClient());
	}

	public PlayerWebView(Context context) {
		super(context);
		initWebView(context);
	}
	
	public PlayerWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWebView(context);
	}
	
	public PlayerWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWebView(context);
	}
	
	/**
	 * finishedJsString is passed to loadUrl as it is after each page, so it needs to be a
	 * javascript: URL.
	 */
	private String finishedJsString, jsQuitString;
	
	/**
	 * Clears history, cache including disk files, form data and find matches, then destroys the
	 * view; it must not be used afterwards.
	 */
	public void releaseResources() {
		clearHistory();
		clearCache(true);
        clearFormData();
        clearMatches();
        super.destroy();
	}
	
	/**
	 * Same script as in onPageFinished, for asking for the source on demand; the result arrives
	 * later through JsBridge.showSource.
	 */
	public void loadPageSource() {
		loadUrl("javascript:window.local_obj.showSource('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
	}
	
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	public void pauseWebView() {
		// pauseTimers pauses JavaScript timers for every WebView in the process, not only this
		// one; resumeWebView undoes it.
		pauseTimers();
		try {
			onPause();
		} catch (Exception e) {
			// fall back to calling onPause reflectively
			try {
				Class webviewclass = Class.forName("android.webkit.WebView"); 
				webviewclass.getMethod("onPause", null).invoke(this, null); 
			} catch (Exception e1) {
				e1.printStackTrace();
			}  
		}
	}
	
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	public void resumeWebView() {
		// Mirrors pauseWebView: process-wide timers first, then this view's own onResume.
		resumeTimers();
		onResume();	
  	}
	
	public void setFinishedJsString(String finishedJsString) {
		this.finishedJsString = finishedJsString;
	}
	
	public void setJsQuitString(String jsQuitString) {
		this.jsQuitString = jsQuitString;
	}
	
	public void setShouldOverrideUrlLoading(boolean shouldOverrideUrlLoading) {
		this.shouldOverrideUrlLoading = shouldOverrideUrlLoading;
	}
	
	public void setSourceLoadListener(SourceLoadListener listener) {
		this.sourceLoadListener = listener;
	}

	/**
	 * Affects only requests made after the call.
	 */
	public void setUserAgent(String userAgent) {
		getSettings().setUserAgentString(userAgent);
	}
}
