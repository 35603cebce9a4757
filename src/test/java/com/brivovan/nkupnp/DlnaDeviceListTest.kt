/*
 * Runs DeviceListActivity under Robolectric against renderers that DlnaHost adds to the shared
 * jUPnP registry. It checks that rows follow the registry and that taps select, disconnect or
 * push. Each test gets a fresh DlnaHost, which resets DeviceManager and DlnaController, and
 * tearDown stops it before the next test builds its own. Rows are always read through rows().
 * Waits go through DlnaHost.await because registry changes arrive on jUPnP threads and reach the
 * list only through the main looper.
 */
package com.brivovan.nkupnp

import android.content.Intent
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.brivovan.nkupnp.device.DeviceItem
import com.brivovan.wispvod.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import renderer.MediaRenderer

@RunWith(RobolectricTestRunner::class)
class DlnaDeviceListTest {
    private val host = DlnaHost()

    @After
    fun tearDown() = host.stop()

    /**
     * Lays the list out at 480 by 800 before returning it, because a ListView creates child views
     * only during layout. Without this, getChildAt returns null even when the adapter already
     * holds items. measure(0, 0) passes unspecified size specs.
     */
    private fun rows(activity: DeviceListActivity): ListView {
        val list = activity.findViewById<ListView>(R.id.deviceList)
        list.measure(0, 0)
        list.layout(0, 0, 480, 800)
        return list
    }

    @Test
    fun renderersAreListedSelectedAndRemoved() {
        // The activity starts before any renderer exists, so the row can only come from the
        // registry listener, not from a list read when the activity was created.
        val activity = Robolectric.buildActivity(DeviceListActivity::class.java).setup().get()
        val tv = host.addRenderer()
        DlnaHost.await("renderer listed") { rows(activity).adapter.count == 1 }

        val row = rows(activity).getChildAt(0)
        assertEquals("Living Room TV-Stand-in", row.findViewById<TextView>(R.id.top_text).text)
        // A first tap on a device that isn't current makes it current. It shows the connect toast
        // and marks that row's icon as selected.
        row.performClick()
        assertEquals(tv, (rows(activity).adapter.getItem(0) as DeviceItem).device)
        assertTrue(DeviceManager.instance.hasCurrentDevice())
        assertEquals("Connected to Living Room TV-Stand-in", ShadowToast.getTextOfLatestToast())
        assertTrue(rows(activity).getChildAt(0).findViewById<ImageView>(R.id.imageView).isSelected)

        // Tapping the current device asks to disconnect it.
        rows(activity).getChildAt(0).performClick()
        // The dialog is the one the second tap opened; the cast fails if the latest dialog isn't a
        // MaterialDialog.
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        dialog.getActionButton(WhichButton.POSITIVE).performClick()
        assertTrue(!DeviceManager.instance.hasCurrentDevice())

        // Taking the device out of the registry must clear both the adapter row and
        // DeviceManager's deviceItems.
        host.registry.removeDevice(tv)
        DlnaHost.await("renderer removed") { rows(activity).adapter.count == 0 }
        assertTrue(DeviceManager.instance.deviceItems.isEmpty())
    }

    @Test
    fun tapWithExtraUrlPushesToCurrentDevice() {
        // The first renderer is made current before the activity exists, and the second renderer
        // is added only afterwards.
        val tv = host.addRenderer()
        DlnaHost.await("renderer known") { DeviceManager.instance.deviceItems.size == 1 }
        DeviceManager.instance.setCurrentDevice(DeviceItem(tv))
        val other = host.addRenderer("Bedroom TV")
        // With extra_url set, a tap on a row pushes that URL rather than changing the selection.
        val intent = Intent(host.app, DeviceListActivity::class.java).putExtra("extra_url", "http://127.0.0.1/a.mp4")
        val activity = Robolectric.buildActivity(DeviceListActivity::class.java, intent).setup().get()
        DlnaHost.await("both listed") { rows(activity).adapter.count == 2 }

        // The test doesn't rely on row order, so the row holding the second renderer is found by
        // comparing devices.
        val index = (0..1).first { (rows(activity).adapter.getItem(it) as DeviceItem).device == other }
        rows(activity).getChildAt(index).performClick()
        // The URL must reach the current device, tv, not the tapped one. The tapped renderer keeps
        // an empty URI, and no disconnect dialog is shown.
        DlnaHost.await("pushed") { MediaRenderer.of(tv).uri == "http://127.0.0.1/a.mp4" }
        assertEquals("", MediaRenderer.of(other).uri)
        assertNull(ShadowDialog.getLatestDialog())
    }
}
