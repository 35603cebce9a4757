package com.brivovan.nkupnp.control;

import org.jetbrains.annotations.Nullable;

/**
 * First step of the chain: on success, the URI is set for actionName, then ForwardingCallback
 * starts playback.
 */
public final class ChainedCallback implements ActionCallback {
		final DlnaController owner;
		final String actionName;
		final ActionCallback callback;
		
		ChainedCallback(DlnaController owner,
				String actionName,
				ActionCallback callback) {
			this.owner = owner;
			this.actionName = actionName;
			this.callback = callback;
		}

		@Override
		public void onSuccess(@Nullable String message) {
			owner.setUri(actionName, new ForwardingCallback(this));
		}

		@Override
		public void onFailure(int errorCode, @Nullable String message) {
			// A null callback means failures are dropped without notice.
			ActionCallback cb = callback;
			if (cb != null)
				cb.onFailure(errorCode, message);
		}
	}
