/*
 * Runs a jupnp Seek to the given position and reports the outcome to an optional ActionCallback,
 * as the invocation text or as the response status code and message.
 */
package com.brivovan.nkupnp.control

import org.jupnp.model.action.ActionInvocation
import org.jupnp.model.message.UpnpResponse
import org.jupnp.model.meta.Service
import org.jupnp.support.avtransport.callback.Seek

class SeekCallback(
    private val callback: ActionCallback?,
    private val service: Service<*, *>?,
    private val params: String,
    superService: Service<*, *>?,
    position: String
) : Seek(superService, position) {

    override fun success(invocation: ActionInvocation<*>) {
        super.success(invocation)
        callback?.onSuccess(invocation.toString())
    }

    override fun failure(invocation: ActionInvocation<*>, operation: UpnpResponse?, defaultMsg: String) {
        // A missing response maps to code 0 with a null message.
        callback?.onFailure(operation?.statusCode ?: 0, operation?.statusMessage)
    }
}
