/*
 * Checks NKUpnpService from both ends. The instance WispVodApp bound has put a media server into
 * the registry. DeviceManager, handed a second service's binder by hand, lists the renderers that
 * service's registry already holds and switches to its control point.
 */
package com.brivovan.nkupnp

import android.content.ComponentName
import android.content.Intent
import android.os.IBinder
import com.brivovan.nkupnp.service.NKUpnpService
import com.brivovan.nkupnp.time.ServiceTypes
import org.fourthline.cling.android.AndroidUpnpService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import renderer.MediaRenderer

@RunWith(RobolectricTestRunner::class)
class DlnaServiceTest {
    private val host = DlnaHost()

    @After
    fun tearDown() = host.stop()

    @Test
    fun startRegistersMediaServerAndConnectReplaysKnownRenderers() {
        // The service WispVodApp bound registered its media server in the registry it shares.
        val server = host.registry.getDevices(ServiceTypes.INSTANCE.mediaServer).single()
        assertEquals("Local Media Server", server.details.friendlyName)

        // A service whose registry already knows a renderer: on connect the renderer is replayed.
        val other = Robolectric.buildService(NKUpnpService::class.java).create()
        // The second service is built outside the app's binding; its binder also serves as the
        // AndroidUpnpService interface.
        val upnp = other.get().onBind(Intent()) as AndroidUpnpService
        val tv = MediaRenderer.create("Living Room TV", "Stand-in")
        // The renderer is added before DeviceManager connects, so it can only appear through the
        // replay on connect. DeviceManager's connection is picked from the app's bound connections
        // by class-name prefix, which also matches its nested or anonymous classes; single() fails
        // if none or several match.
        upnp.registry.addDevice(tv)
        shadowOf(host.app).boundServiceConnections
            .single { it.javaClass.name.startsWith(DeviceManager::class.java.name) }
            .onServiceConnected(ComponentName(host.app, NKUpnpService::class.java), upnp as IBinder)
        // After the connect, deviceItems holds exactly the replayed renderer, and the control
        // point is the second service's.
        assertEquals(tv, DeviceManager.instance.deviceItems.single().device)
        assertEquals(upnp.controlPoint, DeviceManager.instance.controlPoint)
        other.destroy()
    }
}
