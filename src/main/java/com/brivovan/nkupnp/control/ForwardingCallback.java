/*
 * Second step of the chain: once the URI is set, success starts playback with the original
 * callback, and failure goes to that callback if it is non-null.
 */
package com.brivovan.nkupnp.control;

import org.jetbrains.annotations.Nullable;

public final class ForwardingCallback implements ActionCallback {
	final ChainedCallback parent;
	
	ForwardingCallback(ChainedCallback parent) {
		this.parent = parent;
	}

	@Override
	public void onSuccess(@Nullable String message) {
		parent.owner.play(parent.callback);
	}

	@Override
	public void onFailure(int errorCode, @Nullable String message) {
		ActionCallback cb = parent.callback;
		if (cb != null)
			cb.onFailure(errorCode, message);
	}
}
