package com.brivovan.nkupnp.control

import g.b.a.c.a.g_2
import g.b.a.c.c.k
import g.b.a.c.d.o
import g.b.a.f.a.a.b_2

/**
 * The caller is told of success only after the base handler runs; on failure the base handler is
 * skipped and defaultMsg is not passed on.
 */
class PlayCallback(
    private val controller: DlnaController,
    private val callback: ActionCallback?,
    service: o<*, *>?
) : b_2(service) {

    override fun a(invocation: g_2<*>) {
        super.a(invocation)
        callback?.onSuccess(invocation.toString())
    }

    override fun a(invocation: g_2<*>, operation: k, defaultMsg: String) {
        callback?.onFailure(operation.c(), operation.d())
    }
}
