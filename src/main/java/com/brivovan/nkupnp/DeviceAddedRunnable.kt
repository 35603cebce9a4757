/*
 * On the UI thread, hides the empty prompt and then removes and re-adds a DeviceItem for the new
 * device before refreshing the list.
 */
package com.brivovan.nkupnp

import com.brivovan.nkupnp.device.DeviceItem
import org.jupnp.model.meta.Device

internal class DeviceAddedRunnable(private val listener: DeviceChangeListener, private val device: Device<*, *, *>) : Runnable {
    override fun run() {
        listener.activity.hidePrompt()
        val deviceItem=DeviceItem(device)
        val adapter = listener.activity.adapter
        adapter!!.removeItem(deviceItem)
        adapter.addItem(deviceItem)
        adapter.notifyDataSetChanged()
    }
}
