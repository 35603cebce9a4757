package com.brivovan.nkupnp

import com.brivovan.nkupnp.time.ServiceTypes
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DlnaServiceTest {
    private val host = DlnaHost()

    @After
    fun tearDown() = host.stop()

    @Test
    fun startRegistersMediaServerAndReplaysKnownRenderers() {
        // A renderer already in the registry before the app connects is replayed into the list.
        val tv = host.addRenderer()
        host.connect()

        val servers = host.upnp.registry.getDevices(ServiceTypes.INSTANCE.mediaServer)
        assertEquals("Local Media Server", servers.single().details.friendlyName)
        assertNotNull(DeviceManager.instance.controlPoint)
        assertEquals(tv, DeviceManager.instance.deviceItems.single().device)
    }

}
