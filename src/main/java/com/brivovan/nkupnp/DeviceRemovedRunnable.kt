/*
 * Removes a UPnP device's row from the activity's list adapter and redraws the list.
 */
package com.brivovan.nkupnp

import com.brivovan.nkupnp.device.DeviceItem
import org.jupnp.model.meta.Device

internal class DeviceRemovedRunnable(private val listener: DeviceChangeListener, private val device: Device<*, *, *>) : Runnable {
    override fun run() {
        // Only the equal entry is dropped. Nothing is added back.
        val deviceItem=DeviceItem(device)
        // The adapter must already exist; a null one throws here.
        val adapter = listener.activity.adapter
        adapter!!.removeItem(deviceItem)
        adapter.notifyDataSetChanged()
    }
}
