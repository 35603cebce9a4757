/*
 * Exposes native actions to a page's JavaScript through @JavascriptInterface methods: a string
 * key-value store, process exit, app checks and launches, and navigation requests forwarded to an
 * optional PageListener. Navigation calls do nothing until setListener supplies one.
 */
package web;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivovan.utils.AppUtils;

import java.util.HashMap;

public class JsBridge {
	private PageListener listener;
	private Context context;
	/**
	 * Values stored by page scripts stay for the life of this bridge.
	 */
	private HashMap<String, String> mapValues;

	public JsBridge(Context context) {
		this.context = context;
		mapValues = new HashMap<String, String>();
	}

	public void setListener(PageListener l) {
		listener = l;
	}

	@JavascriptInterface
	public void setMapValue(String key, String value) {
		mapValues.put(key, value);
	}

	@JavascriptInterface
	public String getMapValue(String key) {
		return mapValues.get(key);
	}

	/**
	 * 退出应用程序
	 */
	@JavascriptInterface
	public void goToHome() {
		// Ends the whole app process at once, not just the page.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * 退出当前页面
	 */
	@JavascriptInterface
	public void closePage() {
		if (listener != null) {
			listener.onClose();
		}
	}

	/**
	 * 返回
	 */
	@JavascriptInterface
	public void goBack() {
		if (listener != null) {
			listener.onGoBack();
		}
	}

	/**
	 * 请求页面
	 */
	@JavascriptInterface
	public void reloadPage() {
		if (listener != null) {
			listener.onReload();
		}
	}

	@JavascriptInterface
	public boolean isAppExisted(String packageName) {
		return AppUtils.isPackageInstalled(packageName);
	}

	@JavascriptInterface
	public void startApp(String params) {
		try {
			// params must be a JSON object whose "action" field names the Intent action; the full
			// raw string is passed on as the "extra" extra. Parse and launch failures are only
			// logged.
			JSONObject json = JSON.parseObject(params);
			Intent intent = new Intent(json.getString("action"));
			intent.putExtra("extra", params);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@JavascriptInterface
	public void jump(int step, String pageno) {
		if (listener != null) {
			listener.onJump(step, pageno);
		}
	}

	@JavascriptInterface
	public void downloadApk(String params) {

	}
}
