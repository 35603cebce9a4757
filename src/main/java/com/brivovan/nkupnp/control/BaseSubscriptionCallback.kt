/*
 * Serves as the base for GENA subscription callbacks and requests a subscription lasting 3 * 3600
 * = 10800 seconds, that is three hours. It holds the Context that subclasses read through
 * getContext(). established and eventsMissed do nothing and failed only logs. ended clears the
 * context, so subclasses can tell the subscription is over by getting null.
 */
package com.brivovan.nkupnp.control

import android.content.Context
import com.brivovan.utils.DebugLog
import org.jupnp.controlpoint.SubscriptionCallback
import org.jupnp.model.gena.CancelReason
import org.jupnp.model.gena.GENASubscription
import org.jupnp.model.message.UpnpResponse
import org.jupnp.model.meta.Service

/**
 * The context is a nullable var because ended() clears it.
 */
abstract class BaseSubscriptionCallback protected constructor(
    service: Service<*, *>,
    private var context: Context?
) : SubscriptionCallback(service, 3 * 3600) {
    override fun established(sub: GENASubscription<*>?) {
    }

    override fun eventsMissed(sub: GENASubscription<*>?, numberOfMissedEvents: Int) {
    }


    override fun ended(sub: GENASubscription<*>?, reason: CancelReason?, response: UpnpResponse?) {
        // Drop the context once the subscription is over
        this.context = null
        DebugLog.errorTagged(TAG, "ended")
    }

    override fun failed(
        sub: GENASubscription<*>?, response: UpnpResponse?, exception: Exception?, defaultMsg: String?
    ) {
        DebugLog.errorTagged(TAG, "BaseSubscriptionCallback failed.")
    }

    protected fun getContext(): Context? {
        return context
    }


    companion object {
        private val TAG = BaseSubscriptionCallback::class.java.simpleName
    }
}
