package com.brivovan.nkupnp

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.brivovan.nkupnp.control.DlnaController
import com.brivovan.nkupnp.service.NKUpnpService
import com.brivovan.wispvod.WispVodApp
import org.fourthline.cling.android.AndroidUpnpService
import org.jupnp.model.meta.LocalDevice
import org.jupnp.support.model.TransportState
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import renderer.MediaRenderer

/**
 * The host's part of a run: Robolectric's bindService does not create the service, so the real
 * NKUpnpService is started here and its binder handed to the connection WispVodApp bound.
 */
class DlnaHost {
    val app: WispVodApp = ApplicationProvider.getApplicationContext()
    private val controller: ServiceController<NKUpnpService> = Robolectric.buildService(NKUpnpService::class.java).create()
    val upnp = controller.get().onBind(Intent(app, NKUpnpService::class.java)) as AndroidUpnpService

    init {
        DeviceManager.instance.setCurrentDevice(null)
        DlnaController.INSTANCE.state = TransportState.STOPPED
        DlnaController.INSTANCE.currentUri = ""
    }

    fun connect(): DlnaHost {
        val name = ComponentName(app, NKUpnpService::class.java)
        shadowOf(app).boundServiceConnections
            .filter { it.javaClass.name.startsWith(DeviceManager::class.java.name) }
            .forEach { it.onServiceConnected(name, upnp as android.os.IBinder) }
        return this
    }

    /** A stand-in TV that appears in the registry as a renderer on the network would. */
    fun addRenderer(name: String = "Living Room TV"): LocalDevice {
        val device = MediaRenderer.create(name, "Stand-in")
        upnp.registry.addDevice(device)
        return device
    }

    fun stop() {
        controller.destroy()
    }

    companion object {
        /** Waits for jUPnP's threads, running what they post to the main thread meanwhile. */
        fun await(what: String, condition: () -> Boolean) {
            val end = System.currentTimeMillis() + 10_000
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                if (condition()) return
                Thread.sleep(20)
            }
            assertTrue("timed out waiting for $what", condition())
        }
    }
}
