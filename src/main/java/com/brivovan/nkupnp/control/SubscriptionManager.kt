package com.brivovan.nkupnp.control

import android.content.Context
import com.brivovan.nkupnp.DeviceManager
import com.brivovan.nkupnp.device.DeviceItem
import com.brivovan.nkupnp.time.Constants

class SubscriptionManager : DeviceSubscriber {
    private var callback: AVTSubscriptionCallback? = null

    fun subscribe(device: DeviceItem, context: Context) {
        // End the previous subscription before starting a new one
        callback?.a()

        val controlPoint = DeviceManager.instance.controlPoint
        // Null until the service is connected. Nothing is subscribed then.
        if (controlPoint != null) {
            val service = device.device.b(Constants.SERVICE_AVTransport)
            callback = AVTSubscriptionCallback(service, context)
            controlPoint.a(callback)
        }
    }
}
