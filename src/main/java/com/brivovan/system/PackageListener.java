/*
 * Callbacks for package added, removed and replaced events. Each gets the broadcast and the
 * package name, which may be null.
 */
package com.brivovan.system;

import android.content.Intent;

public interface PackageListener {
	void onPackageAdded(Intent intent, String pkg);

	void onPackageRemoved(Intent intent, String pkg);

	void onPackageReplaced(Intent intent, String pkg);
}
