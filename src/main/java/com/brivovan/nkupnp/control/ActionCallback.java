/*
 * Callback pair reporting an action's success message or error code.
 */
package com.brivovan.nkupnp.control;

import org.jetbrains.annotations.Nullable;

public interface ActionCallback {
	void onSuccess(@Nullable String message);
	void onFailure(int errorCode, @Nullable String message);
}
