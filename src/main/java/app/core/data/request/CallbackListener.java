/*
 * Receives a request's Response through either onSucceed or onFailed.
 */
package app.core.data.request;

/**
 * 数据请求回调
 */
public interface CallbackListener {

	void onSucceed(Response response);

	void onFailed(Response response);
}
