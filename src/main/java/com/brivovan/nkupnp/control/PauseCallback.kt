package com.brivovan.nkupnp.control

import g.b.a.c.a.g_2
import g.b.a.c.c.k
import g.b.a.c.d.o
import g.b.a.f.a.a.a_2

/**
 * On success the base handler runs first, then the caller gets invocation text; failure skips the
 * base handler and passes the operation's code and message.
 */
class PauseCallback(
    private val controller: DlnaController,
    private val callback: ActionCallback?,
    service: o<*, *>?
) : a_2(service) {

    override fun a(invocation: g_2<*>) {
        super.a(invocation)
        callback?.onSuccess(invocation.toString())
    }

    override fun a(invocation: g_2<*>, operation: k, defaultMsg: String) {
        callback?.onFailure(operation.c(), operation.d())
    }
}
