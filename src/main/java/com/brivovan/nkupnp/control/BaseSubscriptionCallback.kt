package com.brivovan.nkupnp.control

import android.content.Context
import com.brivovan.utils.DebugLog
import g.b.a.b.f_2
import g.b.a.c.b.a_2
import g.b.a.c.b.b_2
import g.b.a.c.c.k
import g.b.a.c.d.o

abstract class BaseSubscriptionCallback protected constructor(
    service: o<*, *>,
    private var context: Context?
) : f_2(service, 3 * 3600) {
    override fun a(sub: b_2<*>) {
    }

    override fun a(sub: b_2<*>, numberOfMissedEvents: Int) {
    }


    /**
     * getContext() returns null from here on, which subclasses use to ignore further events.
     */
    override fun a(sub: b_2<*>?, reason: a_2?, response: k?) {
        // Drop the context once the subscription is over
        this.context = null
        DebugLog.errorTagged(TAG, "ended")
    }

    /**
     * Failure is only logged, and the context is kept.
     */
    override fun a(
        sub: b_2<*>, response: k, exception: Exception, defaultMsg: String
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
