/*
 * Prepares and clears the DLNA side of a Robolectric test. Construction runs the main looper so
 * DeviceManager receives the service binder, takes the registry from its control point, and resets
 * shared controller state. addRenderer puts devices into that same registry, and stop releases
 * everything at the end of a test. The companion await is the polling loop every test uses to wait
 * for work done on other threads.
 */
package com.brivovan.nkupnp

import android.os.Looper
import com.brivovan.nkupnp.control.DlnaController
import com.brivovan.wispvod.WispVodApp
import org.jupnp.model.meta.LocalDevice
import org.jupnp.registry.Registry
import org.jupnp.support.model.TransportState
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import renderer.MediaRenderer

/**
 * The host's part of a run: WispVodApp bound NKUpnpService at start; with
 * robolectric.bindRealServices (surefire's argLine) Robolectric creates the real service and hands
 * its binder to DeviceManager's connection once the main looper runs.
 */
class DlnaHost {
    val app = RuntimeEnvironment.getApplication() as WispVodApp
    val registry: Registry

    init {
        // Idling delivers the pending service connection; until it runs controlPoint is null, and
        // the !! below throws.
        shadowOf(Looper.getMainLooper()).idle()
        registry = DeviceManager.instance.controlPoint!!.registry
        // DeviceManager.instance and DlnaController.INSTANCE are shared, so the current device,
        // listener, transport state, URI and ready flag are reset here, whatever an earlier test
        // left.
        DeviceManager.instance.setCurrentDevice(null)
        DeviceManager.instance.deviceListener = null
        DlnaController.INSTANCE.state = TransportState.STOPPED
        DlnaController.INSTANCE.currentUri = ""
        DlnaController.INSTANCE.ready = false
    }

    /** A stand-in TV that appears in the registry as a renderer on the network would. */
    fun addRenderer(name: String = "Living Room TV"): LocalDevice {
        val device = MediaRenderer.create(name, "Stand-in")
        registry.addDevice(device)
        return device
    }

    /** Forgets the chosen TV and unbinds as the app does on exit, so the service shuts jUPnP down. */
    fun stop() {
        // The main looper is idled last, so the work that stop() posts runs before the next test
        // builds a host.
        DeviceManager.instance.setCurrentDevice(null)
        DeviceManager.instance.stop()
        shadowOf(Looper.getMainLooper()).idle()
    }

    companion object {
        /** Waits for jUPnP's threads, running what they post to the main thread meanwhile. */
        fun await(what: String, condition: () -> Boolean) {
            // Polls every 20 ms for at most 10 s, idling the main looper first each time so that
            // results posted there are visible to the condition.
            val end = System.currentTimeMillis() + 10_000
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                if (condition()) return
                Thread.sleep(20)
            }
            // One last check after the deadline; if it still fails, the assertion message names
            // what was awaited.
            assertTrue("timed out waiting for $what", condition())
        }
    }
}
