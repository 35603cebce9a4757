package com.brivovan.nkupnp.control

import android.content.Context
import com.brivovan.nkupnp.time.TimeFormatter
import com.brivovan.utils.DebugLog
import g.b.a.c.b.b_2
import g.b.a.c.d.o
import g.b.a.f.a.b.a_2
import g.b.a.f.a.b.c_2
import g.b.a.f.c.i
import g.b.a.f.d.g_2

/**
 * Reads LastChange events into DlnaController.instance.
 */
class AVTSubscriptionCallback(service: o<*, *>, context: Context) : BaseSubscriptionCallback(service, context) {
    private val TAG = "AVTSubscriptionCallback"

    override fun b(sub: b_2<*>) {
        // The context is cleared once the subscription ends, so late events are ignored.
        if (getContext() == null)
            return

        val values = sub.e()
        if (values.containsKey("LastChange")) {
            val last = values["LastChange"].toString()
            DebugLog.infoTagged(TAG, "LastChange:" + last)

            try {
                val lastChange = i(a_2(), last)
                // Each lookup reads instance 0. A value that is absent comes back null and is
                // skipped.
                val state = lastChange.a(0, c_2.x::class.java)
                if (state != null) {
                    val ts = state.d() as g_2
                    DebugLog.infoTagged(TAG, "device state:" + ts.toString())

                    val deviceState = ts
                    DlnaController.instance.state = deviceState
                }

                val tag = lastChange.a(0, c_2.a_2::class.java)
                if (tag != null) {
                    val tac = state!!.d() as g_2
                    DebugLog.infoTagged(TAG, "current uri:" + tac.a())

                    val currentUri = tac.a()
                    DlnaController.instance.currentUri = currentUri
                }

                val timeTag =
                    lastChange.a(0, c_2.v::class.java)
                if (timeTag != null) {
                    val time = lastChange.a(0, c_2.v::class.java)
                        .d()
                    val intTime = TimeFormatter.parseTime(time)
                    DebugLog.infoTagged(TAG, "position: " + time + ", intTime: " + intTime)

                    DlnaController.instance.setLastAction(intTime)

                    // isReady is set only once a position value has arrived.
                    DlnaController.instance.isReady = true
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
