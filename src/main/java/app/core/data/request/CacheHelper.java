/*
 * Base holder of the Context a data request uses; subclasses read the protected field.
 */
package app.core.data.request;

import android.content.Context;

/**
 * 数据请求助手，持有发起请求的Context
 */
public class CacheHelper {

	protected Context context;

	public CacheHelper(Context context) {
		this.context = context;
	}
}
