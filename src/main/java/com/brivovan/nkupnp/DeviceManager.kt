/*
 * Keeps a shared list of media renderer devices found through a bound UPnP service and tracks
 * which of them is currently selected. start() stores the context, creates the SubscriptionManager
 * and binds NKUpnpService. Once the service connects, serviceConnection registers
 * DeviceRegistryListener, replays the renderers already in the registry and starts a search.
 * Registry callbacks then add or remove DeviceItem entries in the shared devices list and pass
 * each change on to deviceListener. The selected device drives subscribeCurrentDevice and
 * findServiceByType, and stop() undoes the listener registration and the binding.
 */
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
import com.brivovan.nkupnp.time.ServiceTypes
import com.brivovan.utils.DebugLog
import org.fourthline.cling.android.AndroidUpnpService
import org.jupnp.controlpoint.ControlPoint
import org.jupnp.model.meta.Device
import org.jupnp.model.meta.LocalDevice
import org.jupnp.model.meta.RemoteDevice
import org.jupnp.model.meta.Service
import org.jupnp.model.types.ServiceType
import org.jupnp.registry.DefaultRegistryListener
import org.jupnp.registry.Registry
import java.util.logging.Level
import java.util.logging.Logger

class DeviceManager private constructor() {

    private var upnpService: AndroidUpnpService? = null
    private var context: Context? = null
    private var subscriptionManager: SubscriptionManager? = null

    /**
     * Set only after a successful connection; stop() resets it after unbinding, so a second stop()
     * skips unbindService.
     */
    private var bound = false
    private var currentDevice: DeviceItem? = null

    interface DeviceListener {
        fun onDeviceAdded(device: Device<*, *, *>)
        fun onDeviceRemoved(device: Device<*, *, *>)
    }

    var deviceListener: DeviceListener? = null

    private val registryListener = DeviceRegistryListener()
    /**
     * deviceItems returns this same instance, not a copy, so callers see every change the registry
     * listener makes.
     */
    private val devices = ArrayList<DeviceItem>()

    val controlPoint: ControlPoint?
        get() = upnpService?.controlPoint

    val deviceItems: ArrayList<DeviceItem>
        get() = devices

    fun hasCurrentDevice(): Boolean {
        return currentDevice != null
    }

    /**
     * Does nothing before start(), because subscriptionManager is still null and the safe call
     * skips evaluating its arguments, including context!!.
     */
    fun subscribeCurrentDevice() {
        if (currentDevice == null) {
            return;
        }
        subscriptionManager?.subscribe(currentDevice!!, context!!)
    }

    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            // The cast throws if the binder is not an org.fourthline.cling.android.AndroidUpnpService.
            upnpService = service as AndroidUpnpService
            bound = true

            // Clearing first drops entries from an earlier connection before the registry replay
            // below refills the list.
            devices.clear()
            upnpService!!.registry.addListener(registryListener)

            // Pick up renderers the registry already knows about
            for (device in upnpService!!.registry.getDevices(ServiceTypes.INSTANCE.mediaRenderer)) {
                registryListener.handleDeviceAdded(device)
            }

            // The search runs after the listener is attached, so devices answering it reach
            // registryListener.
            upnpService!!.controlPoint.search()
        }

        override fun onServiceDisconnected(className: ComponentName) {
            upnpService = null
        }
    }

    /**
     * Must run before subscribeCurrentDevice or stop can do anything; binding and the later
     * unbinding both go through the application context.
     */
    fun start(context: Context) {

        this.context = context

        val logger = Logger.getLogger("org.jupnp")
        logger.level = Level.INFO

        subscriptionManager = SubscriptionManager()
        context.applicationContext.bindService(
            Intent(context, NKUpnpService::class.java),
            serviceConnection,
            Context.BIND_AUTO_CREATE
        )
    }

    /**
     * Compares the wrapped Device objects, not the DeviceItem wrappers, so two separate DeviceItem
     * instances for the same device match.
     */
    fun isCurrentDevice(device: DeviceItem): Boolean {
        return currentDevice != null && currentDevice!!.device == device.device
    }

    /**
     * Leaves devices, currentDevice and subscriptionManager untouched.
     */
    fun stop() {
        if (upnpService != null) {
            upnpService!!.registry.removeListener(registryListener)
        }
        if (bound) {
            context!!.applicationContext.unbindService(serviceConnection)
            bound = false
        }
    }

    fun setCurrentDevice(device: DeviceItem?) {
        this.currentDevice = device
    }

    /**
     * Routes discovery started, remote added and local added to handleDeviceAdded, and discovery
     * failed, remote removed and local removed to removeDevice. A remote device therefore passes
     * through handleDeviceAdded once when discovery begins and again when it completes.
     */
    private inner class DeviceRegistryListener : DefaultRegistryListener() {
        override fun localDeviceRemoved(registry: Registry, device: LocalDevice) {
            removeDevice(device)
        }

        override fun remoteDeviceDiscoveryFailed(
            registry: Registry, device: RemoteDevice,
            e: Exception?
        ) {
            DebugLog.infoTagged(TAG, "Discovery failed of '" + device.displayString
                    + "': "
                    + (e?.toString() ?: "Couldn't retrieve device/service descriptors"))
            // Removes any entry that remoteDeviceDiscoveryStarted may already have added for this
            // device.
            removeDevice(device)
        }

        override fun remoteDeviceDiscoveryStarted(registry: Registry, device: RemoteDevice) {
            handleDeviceAdded(device)
        }

        override fun remoteDeviceAdded(registry: Registry, device: RemoteDevice) {
            handleDeviceAdded(device)
        }

        override fun remoteDeviceRemoved(registry: Registry, device: RemoteDevice) {
            removeDevice(device)
        }

        override fun localDeviceAdded(registry: Registry, device: LocalDevice) {
            handleDeviceAdded(device)
        }

        /**
         * Also called directly from onServiceConnected to replay renderers the registry already
         * holds.
         */
        fun handleDeviceAdded(device: Device<*, *, *>) {
            DebugLog.infoTagged(TAG, "deviceAdded name:" + device.details.friendlyName + " info:" + device)

            // Only media renderers are kept in the list
            if (device.type != ServiceTypes.INSTANCE.mediaRenderer) {
                DebugLog.infoTagged(TAG, "type is:" + device.type)
                return
            }

            // Removing an equal entry before adding keeps a device reported twice, first at
            // discovery start and then when added, in the list only once and moves it to the end;
            // what counts as equal is decided by DeviceItem.
            val d = DeviceItem(device)
            if (devices.contains(d)) {
                devices.remove(d)
            }
            devices.add(d)

            if (deviceListener != null) {
                deviceListener!!.onDeviceAdded(device)
            }
        }

        fun removeDevice(device: Device<*, *, *>) {
            DebugLog.infoTagged(TAG, "deviceRemoved:$device")
            // Finds the stored entry through the equality of a freshly built DeviceItem;
            // deviceListener is told even when nothing was removed, including for non-renderer
            // devices.
            devices.remove(DeviceItem(device))

            if (deviceListener != null) {
                deviceListener!!.onDeviceRemoved(device)
            }
        }
    }

    /**
     * Returns null when no device is selected; otherwise it returns whatever findService gives for
     * the selected device.
     */
    fun findServiceByType(serviceType: ServiceType): Service<*, *>? {
        var service: Service<*, *>? = null
        if (currentDevice != null) {
            service = currentDevice!!.device.findService(serviceType)
        }
        return service
    }

    companion object {

        private const val TAG = "DeviceManager"

        /**
         * Created once when the companion is initialized; it keeps a Context in a field, hence the
         * lint suppression.
         */
        @SuppressLint("StaticFieldLeak")
        val instance = DeviceManager()
    }
}
