package com.brivovan.nkupnp.control

import g.b.a.c.a.g_2
import g.b.a.c.c.k
import g.b.a.c.d.o
import g.b.a.f.a.a.e_2

/**
 * The base handler runs before success is reported; failure bypasses it and hands the caller the
 * operation's code and message, not defaultMsg.
 */
class StopCallback(
    private val controller: DlnaController,
    private val callback: ActionCallback?,
    service: o<*, *>?
) : e_2(service) {

    override fun a(invocation: g_2<*>) {
        super.a(invocation)
        callback?.onSuccess(invocation.toString())
    }

    override fun a(invocation: g_2<*>, operation: k, defaultMsg: String) {
        callback?.onFailure(operation.c(), operation.d())
    }
}
