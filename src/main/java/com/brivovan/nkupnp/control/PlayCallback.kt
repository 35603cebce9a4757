/*
 * Sends jupnp's Play action and relays the outcome to an optional ActionCallback, passing the
 * invocation text on success and the response status on failure.
 */
package com.brivovan.nkupnp.control

import org.jupnp.model.action.ActionInvocation
import org.jupnp.model.message.UpnpResponse
import org.jupnp.model.meta.Service
import org.jupnp.support.avtransport.callback.Play

class PlayCallback(
    private val controller: DlnaController,
    private val callback: ActionCallback?,
    service: Service<*, *>?
) : Play(service) {

    override fun success(invocation: ActionInvocation<*>) {
        // super.success runs before the caller is notified; a null callback leaves both outcomes
        // silent.
        super.success(invocation)
        callback?.onSuccess(invocation.toString())
    }

    override fun failure(invocation: ActionInvocation<*>, operation: UpnpResponse?, defaultMsg: String) {
        callback?.onFailure(operation?.statusCode ?: 0, operation?.statusMessage)
    }
}
