package com.brivovan.nkupnp.control

import g.b.a.c.a.g_2
import g.b.a.c.c.k
import g.b.a.c.d.o
import g.b.a.f.a.a.c_2

/**
 * The base handler runs before the caller hears of success; on failure only the operation's code
 * and message are forwarded, and defaultMsg is dropped.
 */
class SeekCallback(
    private val callback: ActionCallback?,
    private val service: o<*, *>?,
    private val params: String,
    superService: o<*, *>?,
    position: String
) : c_2(superService, position) {

    override fun a(invocation: g_2<*>) {
        super.a(invocation)
        callback?.onSuccess(invocation.toString())
    }

    override fun a(invocation: g_2<*>, operation: k, defaultMsg: String) {
        callback?.onFailure(operation.c(), operation.d())
    }
}
