package com.brivovan.nkupnp

import com.brivovan.nkupnp.control.ActionCallback
import com.brivovan.nkupnp.control.DlnaController
import com.brivovan.nkupnp.device.DeviceItem
import com.brivovan.utils.PlayHelper
import org.jupnp.support.model.TransportState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import renderer.MediaRenderer

@RunWith(RobolectricTestRunner::class)
class DlnaPushTest {
    private val host = DlnaHost().connect()
    private val url = "http://127.0.0.1:8080/movie.mp4"

    @After
    fun tearDown() = host.stop()

    private fun pushToSelectedTv(): MediaRenderer {
        val tv = host.addRenderer()
        DeviceManager.instance.setCurrentDevice(DeviceItem(tv))
        PlayHelper.pushToDevice(host.app, url)
        return MediaRenderer.of(tv)
    }

    @Test
    fun pushSendsUriPlaysAndFollowsLastChange() {
        val tv = pushToSelectedTv()
        DlnaHost.await("renderer playing") { tv.uri == url && tv.state == TransportState.PLAYING }
        // The subscription's LastChange event reports the renderer's state back.
        DlnaHost.await("LastChange") { DlnaController.INSTANCE.state == TransportState.PLAYING && DlnaController.INSTANCE.ready }
        assertEquals(url, DlnaController.INSTANCE.currentUri)
        DlnaHost.await("toast") { ShadowToast.getTextOfLatestToast() == "Sent to the TV" }
    }

    @Test
    fun controlActionsReachRenderer() {
        val tv = pushToSelectedTv()
        DlnaHost.await("renderer playing") { tv.state == TransportState.PLAYING }
        val done = ArrayList<String>()
        val callback = object : ActionCallback {
            override fun onSuccess(message: String?) { done.add("ok") }
            override fun onFailure(errorCode: Int, message: String?) { done.add("failed $errorCode") }
        }
        DlnaController.INSTANCE.performAction(2, callback, "")
        DlnaHost.await("paused") { tv.state == TransportState.PAUSED_PLAYBACK }
        DlnaController.INSTANCE.performAction(4, callback, "3725999")
        DlnaHost.await("seeked") { tv.position == "01:02:05" }
        DlnaController.INSTANCE.performAction(1, callback, "")
        DlnaHost.await("playing") { tv.state == TransportState.PLAYING }
        DlnaController.INSTANCE.performAction(3, callback, "")
        DlnaHost.await("stopped") { tv.state == TransportState.STOPPED }
        DlnaHost.await("callbacks") { done.size == 4 }
        assertEquals(listOf("ok", "ok", "ok", "ok"), done)
    }

    @Test
    fun pushingTheUrlAlreadyPlayingIsRefused() {
        pushToSelectedTv()
        DlnaHost.await("LastChange") { DlnaController.INSTANCE.state == TransportState.PLAYING }
        DlnaHost.await("toast") { ShadowToast.getTextOfLatestToast() == "Sent to the TV" }
        PlayHelper.pushToDevice(host.app, url)
        DlnaHost.await("toast") { ShadowToast.getTextOfLatestToast() == "This video is already playing on the TV" }
    }

    @Test
    fun pushWithoutDeviceOpensDeviceListWithUrl() {
        PlayHelper.pushToDevice(host.app, url)
        val intent = shadowOf(host.app).nextStartedActivity
        assertEquals(DeviceListActivity::class.java.name, intent.component!!.className)
        assertEquals(url, intent.getStringExtra("extra_url"))
    }
}
