/*
 * Adapts jupnp's Pause action to the app's ActionCallback: success is forwarded as the
 * invocation's string form, and failure as the response's status code and message.
 */
package com.brivovan.nkupnp.control

import org.jupnp.model.action.ActionInvocation
import org.jupnp.model.message.UpnpResponse
import org.jupnp.model.meta.Service
import org.jupnp.support.avtransport.callback.Pause

class PauseCallback(
    private val controller: DlnaController,
    private val callback: ActionCallback?,
    service: Service<*, *>?
) : Pause(service) {

    override fun success(invocation: ActionInvocation<*>) {
        super.success(invocation)
        callback?.onSuccess(invocation.toString())
    }

    override fun failure(invocation: ActionInvocation<*>, operation: UpnpResponse?, defaultMsg: String) {
        // When there is no UPnP response, the code falls back to 0 and the message to null.
        callback?.onFailure(operation?.statusCode ?: 0, operation?.statusMessage)
    }
}
