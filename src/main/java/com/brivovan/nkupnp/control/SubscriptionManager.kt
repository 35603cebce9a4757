/*
 * Replaces the AVTransport subscription on each call. subscribe first ends the previous callback.
 * If DeviceManager's control point is available, it then looks up the avTransport service on the
 * given device and executes a new AVTSubscriptionCallback for it.
 */
package com.brivovan.nkupnp.control

import android.content.Context
import com.brivovan.nkupnp.DeviceManager
import com.brivovan.nkupnp.device.DeviceItem
import com.brivovan.nkupnp.time.ServiceTypes

class SubscriptionManager : Placeholder {
    private var callback: AVTSubscriptionCallback? = null

    fun subscribe(device: DeviceItem, context: Context) {
        // End the previous subscription before starting a new one
        callback?.end()

        val controlPoint = DeviceManager.instance.controlPoint
        // Without a control point the old callback has still been ended, and no new subscription
        // starts.
        if (controlPoint != null) {
            val service = device.device.findService(ServiceTypes.INSTANCE.avTransport)
            callback = AVTSubscriptionCallback(service, context)
            controlPoint.execute(callback)
        }
    }
}
