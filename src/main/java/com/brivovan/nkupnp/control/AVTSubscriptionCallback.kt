/*
 * Turns GENA events from an AVTransport subscription into playback state on
 * DlnaController.INSTANCE. The LastChange value of each event is parsed with
 * AVTransportLastChangeParser. For instance ID 0 it copies over the transport state, the transport
 * URI and the relative time position whenever each is present. Events arriving after the base
 * class has dropped its context are ignored.
 */
package com.brivovan.nkupnp.control

import android.content.Context
import com.brivovan.nkupnp.time.TimeFormatter
import com.brivovan.utils.DebugLog
import org.jupnp.model.gena.GENASubscription
import org.jupnp.model.meta.Service
import org.jupnp.support.avtransport.lastchange.AVTransportLastChangeParser
import org.jupnp.support.avtransport.lastchange.AVTransportVariable
import org.jupnp.support.lastchange.LastChange
import org.jupnp.support.model.TransportState

/**
 * Reads LastChange events into DlnaController.INSTANCE.
 */
class AVTSubscriptionCallback(service: Service<*, *>, context: Context) : BaseSubscriptionCallback(service, context) {
    private val TAG = "AVTSubscriptionCallback"

    override fun eventReceived(sub: GENASubscription<*>) {
        // getContext() becomes null once ended() has run in BaseSubscriptionCallback, so late
        // events change nothing.
        if (getContext() == null)
            return

        val values = sub.currentValues
        // Events without a LastChange variable leave DlnaController untouched.
        if (values.containsKey("LastChange")) {
            val last = values["LastChange"].toString()
            DebugLog.infoTagged(TAG, "LastChange:" + last)

            // Fields are read in the order state, URI, position; an exception in any step is
            // printed and skips the remaining fields of that event, while values already set stay
            // set.
            try {
                val lastChange = LastChange(AVTransportLastChangeParser(), last)
                // Instance ID 0 is the only transport instance read.
                val state = lastChange.getEventedValue(0, AVTransportVariable.TransportState::class.java)
                if (state != null) {
                    val ts = state.value as TransportState
                    DebugLog.infoTagged(TAG, "device state:" + ts.toString())

                    DlnaController.INSTANCE.state = ts
                }

                val uri = lastChange.getEventedValue(0, AVTransportVariable.AVTransportURI::class.java)
                if (uri != null) {
                    val currentUri = uri.value
                    DebugLog.infoTagged(TAG, "current uri:" + currentUri)

                    DlnaController.INSTANCE.currentUri = currentUri.toString()
                }

                val timeTag =
                    lastChange.getEventedValue(0, AVTransportVariable.RelativeTimePosition::class.java)
                if (timeTag != null) {
                    val time = lastChange.getEventedValue(0, AVTransportVariable.RelativeTimePosition::class.java)
                        .value
                    // If parseTime throws, neither position nor ready is updated for this event.
                    val intTime = TimeFormatter.parseTime(time)
                    DebugLog.infoTagged(TAG, "position: " + time + ", intTime: " + intTime)

                    DlnaController.INSTANCE.position = intTime

                    // ready is set only once a position value has arrived.
                    DlnaController.INSTANCE.ready = true
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
