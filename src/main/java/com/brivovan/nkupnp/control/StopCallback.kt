/*
 * Sends jupnp's Stop action and passes the result to an optional ActionCallback: the invocation
 * text on success, and the response status code and message on failure.
 */
package com.brivovan.nkupnp.control

import org.jupnp.model.action.ActionInvocation
import org.jupnp.model.message.UpnpResponse
import org.jupnp.model.meta.Service
import org.jupnp.support.avtransport.callback.Stop

class StopCallback(
    private val controller: DlnaController,
    private val callback: ActionCallback?,
    service: Service<*, *>?
) : Stop(service) {

    override fun success(invocation: ActionInvocation<*>) {
        super.success(invocation)
        callback?.onSuccess(invocation.toString())
    }

    override fun failure(invocation: ActionInvocation<*>, operation: UpnpResponse?, defaultMsg: String) {
        // Without a response, onFailure receives 0 and null.
        callback?.onFailure(operation?.statusCode ?: 0, operation?.statusMessage)
    }
}
