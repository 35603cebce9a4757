package com.brivovan.nkupnp

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import com.brivovan.nkupnp.control.SubscriptionManager
import com.brivovan.nkupnp.device.DeviceItem
import com.brivovan.nkupnp.service.NKUpnpService
import com.brivovan.nkupnp.time.Constants
import com.brivovan.utils.DebugLog
import g.b.a.b.b_2
import g.b.a.c.d.c_2
import g.b.a.c.d.g_2
import g.b.a.c.d.l
import g.b.a.c.d.o
import g.b.a.c.h.y
import g.b.a.e.a_2
import g.b.a.e.h
import java.util.logging.Level
import java.util.logging.Logger

/**
 * Single shared instance through instance. It holds the bound service, the renderer list and the
 * current selection.
 */
class DeviceManager private constructor() {

    private var upnpService: org.fourthline.cling.android.c_2? = null
    private var context: Context? = null
    private var subscriptionManager: SubscriptionManager? = null

    private var bound = false
    private var currentDevice: DeviceItem? = null

    interface DeviceListener {
        fun onDeviceAdded(device: c_2<*, *, *>)
        fun onDeviceRemoved(device: c_2<*, *, *>)
    }

    var deviceListener: DeviceListener? = null

    private val registryListener = DeviceRegistryListener()
    private val devices = ArrayList<DeviceItem>()

    val controlPoint: b_2?
        get() = upnpService?.d()

    /**
     * Returns the live list, not a copy, so callers see registry updates as they happen.
     */
    val deviceItems: ArrayList<DeviceItem>
        get() = devices

    fun hasCurrentDevice(): Boolean {
        return currentDevice != null
    }

    fun subscribeCurrentDevice() {
        if (currentDevice == null) {
            return;
        }
        subscriptionManager?.subscribe(currentDevice!!, context!!)
    }

    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            // The cast throws if the binder is not an org.fourthline.cling.android.c_2.
            upnpService = service as org.fourthline.cling.android.c_2
            bound = true

            // Cleared on every connect so a rebind starts empty. The listener is registered before
            // known devices are replayed, and a renderer reported twice is de-duplicated in
            // handleDeviceAdded.
            devices.clear()
            upnpService!!.c().b(registryListener)

            // Pick up renderers the registry already knows about
            for (device in upnpService!!.c().a(Constants.mediaRenderer)) {
                registryListener.handleDeviceAdded(device)
            }

            upnpService!!.d().d()
        }

        override fun onServiceDisconnected(className: ComponentName) {
            // bound stays true here, so stop() still unbinds.
            upnpService = null
        }
    }

    fun start(context: Context) {

        this.context = context

        val logger = Logger.getLogger("org.fourthline.cling")
        logger.level = Level.INFO

        subscriptionManager = SubscriptionManager()
        // Bound on the application context, and stop() unbinds on that same context.
        context.applicationContext.bindService(
            Intent(context, NKUpnpService::class.java),
            serviceConnection,
            Context.BIND_AUTO_CREATE
        )
    }

    fun isCurrentDevice(device: DeviceItem): Boolean {
        // Compares the wrapped device objects, not DeviceItem equality.
        return currentDevice != null && currentDevice!!.device == device.device
    }

    fun stop() {
        // Null before the first connection, so stop() before connecting only unbinds.
        if (upnpService != null) {
            upnpService!!.c().a(registryListener)
        }
        if (bound) {
            context!!.applicationContext.unbindService(serviceConnection)
            bound = false
        }
    }

    /**
     * Passing null clears the selection. An active subscription is left running.
     */
    fun setCurrentDevice(device: DeviceItem?) {
        this.currentDevice = device
    }

    /**
     * Every registry callback ends in either handleDeviceAdded or removeDevice.
     */
    private inner class DeviceRegistryListener : a_2() {
        override fun a(registry: h, device: g_2) {
            removeDevice(device)
        }

        /**
         * A device whose discovery failed is treated as gone.
         */
        override fun a(
            registry: h, device: l,
            e: Exception?
        ) {
            DebugLog.infoTagged(TAG, "Discovery failed of '" + device.e()
                    + "': "
                    + (e?.toString() ?: "Couldn't retrieve device/service descriptors"))
            removeDevice(device)
        }

        override fun c(registry: h, device: l) {
            handleDeviceAdded(device)
        }

        override fun d(registry: h, device: l) {
            handleDeviceAdded(device)
        }

        override fun b(registry: h, device: l) {
            removeDevice(device)
        }

        override fun b(registry: h, device: g_2) {
            handleDeviceAdded(device)
        }

        fun handleDeviceAdded(device: c_2<*, *, *>) {
            DebugLog.infoTagged(TAG, "deviceAdded name:" + device.d().d() + " info:" + device)

            // Only media renderers are kept in the list
            if (device.l() != Constants.mediaRenderer) {
                DebugLog.infoTagged(TAG, "type is:" + device.l())
                return
            }

            val d = DeviceItem(device)
            // Remove-then-add replaces the stored item with the new one and moves it to the end.
            // Matching relies on DeviceItem.equals.
            if (devices.contains(d)) {
                devices.remove(d)
            }
            devices.add(d)

            if (deviceListener != null) {
                deviceListener!!.onDeviceAdded(device)
            }
        }

        fun removeDevice(device: c_2<*, *, *>) {
            DebugLog.infoTagged(TAG, "deviceRemoved:$device")
            // Removing a device not in the list is a no-op, but the listener is still told. This
            // happens for non-renderers too.
            devices.remove(DeviceItem(device))

            if (deviceListener != null) {
                deviceListener!!.onDeviceRemoved(device)
            }
        }
    }

    /**
     * Null when no device is selected or it lacks the service.
     */
    fun findServiceByType(serviceType: y): o<*, *>? {
        var service: o<*, *>? = null
        if (currentDevice != null) {
            service = currentDevice!!.device.b(serviceType)
        }
        return service
    }

    companion object {

        private const val TAG = "DeviceManager"

        /**
         * instance keeps the Context given to start().
         */
        @SuppressLint("StaticFieldLeak")
        val instance = DeviceManager()
    }
}
