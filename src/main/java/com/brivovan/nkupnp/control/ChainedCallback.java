package com.brivovan.nkupnp.control;

import org.jetbrains.annotations.Nullable;

/**
 * First step of the chain: on success, uri is set on the renderer, then ForwardingCallback
 * starts playback.
 */
public final class ChainedCallback implements ActionCallback {
		final DlnaController owner;
		final String uri;
		final ActionCallback callback;
		
		ChainedCallback(DlnaController owner,
				String uri,
				ActionCallback callback) {
			this.owner = owner;
			this.uri = uri;
			this.callback = callback;
		}

		@Override
		public void onSuccess(@Nullable String message) {
			owner.setUri(uri, new ForwardingCallback(this));
		}

		@Override
		public void onFailure(int errorCode, @Nullable String message) {
			// A null callback means failures are dropped without notice.
			ActionCallback cb = callback;
			if (cb != null)
				cb.onFailure(errorCode, message);
		}
	}
