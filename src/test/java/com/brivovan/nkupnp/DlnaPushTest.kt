/*
 * Pushes URLs to a renderer in the shared registry and follows the round trip.
 * PlayHelper.pushToDevice or DlnaController.performAction sends the request, and the renderer
 * changes its own uri, state or position. The controller then learns the result from AVTransport
 * LastChange events. pushToSelectedTv is the common start: it adds a renderer, makes it current
 * and pushes url. The tests read both sides: MediaRenderer for what arrived and DlnaController for
 * what came back. A push with no current device falls through to the device list instead.
 */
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
    private val host = DlnaHost()
    private val url = "http://127.0.0.1:8080/movie.mp4"

    @After
    fun tearDown() = host.stop()

    /**
     * Returns the MediaRenderer behind the added device, so tests can read what it received.
     */
    private fun pushToSelectedTv(): MediaRenderer {
        val tv = host.addRenderer()
        DeviceManager.instance.setCurrentDevice(DeviceItem(tv))
        PlayHelper.pushToDevice(host.app, url)
        return MediaRenderer.of(tv)
    }

    @Test
    fun pushSendsUriPlaysAndFollowsLastChange() {
        val tv = pushToSelectedTv()
        // The renderer is checked first, since the controller's state changes only once an event
        // reaches it.
        DlnaHost.await("renderer playing") { tv.uri == url && tv.state == TransportState.PLAYING }
        // The subscription's first LastChange event reports the renderer's state back.
        DlnaHost.await("LastChange") { DlnaController.INSTANCE.state == TransportState.PLAYING }
        // By the time the PLAYING state has come back, currentUri already holds the pushed URL.
        assertEquals(url, DlnaController.INSTANCE.currentUri)
        DlnaHost.await("toast") { ShadowToast.getTextOfLatestToast() == "Sent to the TV" }
    }

    @Test
    fun controlActionsReachRendererAndComeBackThroughLastChange() {
        val tv = pushToSelectedTv()
        DlnaHost.await("LastChange") { DlnaController.INSTANCE.state == TransportState.PLAYING }
        // Callbacks may arrive on jUPnP threads. Each appends "ok" or "failed" with its error
        // code, and the list is compared only once all five are in.
        val done = ArrayList<String>()
        val callback = object : ActionCallback {
            override fun onSuccess(message: String?) { done.add("ok") }
            override fun onFailure(errorCode: Int, message: String?) { done.add("failed $errorCode") }
        }
        // AVTransport's LastChange reaches a subscriber at most every 200 ms; changes wait that long.
        Thread.sleep(250)
        DlnaController.INSTANCE.performAction(2, callback, "")
        DlnaHost.await("paused") { DlnaController.INSTANCE.state == TransportState.PAUSED_PLAYBACK }
        assertEquals(TransportState.PAUSED_PLAYBACK, tv.state)
        Thread.sleep(250)
        // The seek target is in milliseconds: 3725999 ms is 3725 s plus 999 ms, and 3725 s is 1 h,
        // 2 min and 5 s. So the renderer shows 01:02:05, and the controller's position is 3725000,
        // with the fraction dropped.
        DlnaController.INSTANCE.performAction(4, callback, "3725999")
        DlnaHost.await("seeked") { DlnaController.INSTANCE.ready }
        assertEquals("01:02:05", tv.position)
        assertEquals(3725000, DlnaController.INSTANCE.position)
        Thread.sleep(250)
        DlnaController.INSTANCE.performAction(5, callback, "http://127.0.0.1:8080/next.mp4")
        DlnaHost.await("uri") { DlnaController.INSTANCE.currentUri == "http://127.0.0.1:8080/next.mp4" }
        assertEquals("http://127.0.0.1:8080/next.mp4", tv.uri)
        // The last two actions are checked on the renderer itself rather than through LastChange,
        // so no pause comes before them.
        DlnaController.INSTANCE.performAction(1, callback, "")
        DlnaHost.await("playing") { tv.state == TransportState.PLAYING }
        DlnaController.INSTANCE.performAction(3, callback, "")
        DlnaHost.await("stopped") { tv.state == TransportState.STOPPED }
        // The list must hold five "ok" entries, so every one of the five actions reported success
        // and none failed.
        DlnaHost.await("callbacks") { done.size == 5 }
        assertEquals(listOf("ok", "ok", "ok", "ok", "ok"), done)
    }

    @Test
    fun pushingTheUrlAlreadyPlayingIsRefused() {
        // The first push must be fully played and acknowledged before the same URL is pushed
        // again; only then is the second push refused.
        pushToSelectedTv()
        DlnaHost.await("LastChange") { DlnaController.INSTANCE.state == TransportState.PLAYING }
        DlnaHost.await("toast") { ShadowToast.getTextOfLatestToast() == "Sent to the TV" }
        PlayHelper.pushToDevice(host.app, url)
        DlnaHost.await("toast") { ShadowToast.getTextOfLatestToast() == "This video is already playing on the TV" }
    }

    @Test
    fun pushWithoutDeviceOpensDeviceListWithUrl() {
        // With no current device the push opens DeviceListActivity and carries the URL as
        // extra_url, the extra that DeviceListActivity uses to push after a tap.
        PlayHelper.pushToDevice(host.app, url)
        val intent = shadowOf(host.app).nextStartedActivity
        assertEquals(DeviceListActivity::class.java.name, intent.component!!.className)
        assertEquals(url, intent.getStringExtra("extra_url"))
    }
}
