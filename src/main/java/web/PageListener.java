/*
 * Callbacks that receive the page requests forwarded by JsBridge: back, close, reload and jump.
 */
package web;

public interface PageListener {
	public void onGoBack();
	public void onClose();
	public void onReload();
	public void onJump(int step,String pageno);
}
