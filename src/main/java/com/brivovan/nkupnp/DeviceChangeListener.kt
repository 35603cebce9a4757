/*
 * Posts each DeviceManager add or remove callback to the activity's UI thread as a
 * DeviceAddedRunnable or DeviceRemovedRunnable.
 */
package com.brivovan.nkupnp

import org.jupnp.model.meta.Device

internal class DeviceChangeListener(internal val activity: DeviceListActivity) : DeviceManager.DeviceListener {
    override fun onDeviceAdded(device: Device<*, *, *>) {
        activity.runOnUiThread(DeviceAddedRunnable(this, device))
    }

    override fun onDeviceRemoved(device: Device<*, *, *>) {
        activity.runOnUiThread(DeviceRemovedRunnable(this, device))
    }
}
