package com.brivovan.nkupnp.control

import g.b.a.c.a.g_2
import g.b.a.c.c.k
import g.b.a.c.d.o
import g.b.a.f.a.a.d_2

/**
 * The base action receives the same uri and metadata. Success reaches the caller after the base
 * handler; failure forwards the operation's code and message only.
 */
class SetUriCallback(
    private val controller: DlnaController,
    private val callback: ActionCallback?,
    private val uri: String,
    private val metadata: String,
    service: o<*, *>?,
    superUri: String,
    superMetadata: String
) : d_2(service, superUri, superMetadata) {

    override fun a(invocation: g_2<*>) {
        super.a(invocation)
        callback?.onSuccess(invocation.toString())
    }

    override fun a(invocation: g_2<*>, operation: k, defaultMsg: String) {
        callback?.onFailure(operation.c(), operation.d())
    }
}
