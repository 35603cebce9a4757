/*
 * Broadcast receiver that passes package install, removal and replacement events to a static list
 * of listeners. Every receiver instance shares that list. An update arrives as removed and added
 * with EXTRA_REPLACING set, plus replaced. Skipping the replacing pair means listeners get only
 * onPackageReplaced.
 */
package com.brivovan.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brivovan.utils.DebugLog;

import java.util.ArrayList;

public class AppMgrReceiver extends BroadcastReceiver {
	/**
	 * ArrayList allows duplicates, so a listener added twice is called twice, and remove drops one
	 * copy.
	 */
	private static ArrayList<PackageListener> listeners = new ArrayList<PackageListener>();

	public static void addListener(PackageListener listener) {
		listeners.add(listener);
	}

	public static void removeListener(PackageListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// For a package broadcast the data URI is "package:<name>", so the scheme-specific part is
		// the package name. It is null when there is no data.
		String data = intent.getData() != null ? intent.getData().getSchemeSpecificPart() : null;
		boolean replacing = intent.getBooleanExtra(
				Intent.EXTRA_REPLACING, false);

		DebugLog.info("getAction(): " + action + ", data: " + data
				+ ", replacing:" + replacing);

		if (Intent.ACTION_PACKAGE_ADDED.equals(action) && !replacing) {
			for (PackageListener listener : listeners) {
				listener.onPackageAdded(intent, data);
			}
		} else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)
				&& !replacing) {
			for (PackageListener listener : listeners) {
				listener.onPackageRemoved(intent, data);
			}
		} else if (Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
			for (PackageListener listener : listeners) {
				listener.onPackageReplaced(intent, data);
			}
		} else if (Intent.ACTION_PACKAGE_CHANGED.equals(action)) {
		} else if (Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE
				.equals(action)) {
		} else if (Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE
				.equals(action)) {
		} else if (Intent.ACTION_LOCALE_CHANGED.equals(action)) {
		} else if (Intent.ACTION_CONFIGURATION_CHANGED.equals(action)) {
		}
	}
}
