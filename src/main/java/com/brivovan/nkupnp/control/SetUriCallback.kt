/*
 * Issues SetAVTransportURI with the given URI and DIDL metadata, then relays success as the
 * invocation's string form or failure as the response's status code and message.
 */
package com.brivovan.nkupnp.control

import org.jupnp.model.action.ActionInvocation
import org.jupnp.model.message.UpnpResponse
import org.jupnp.model.meta.Service
import org.jupnp.support.avtransport.callback.SetAVTransportURI

class SetUriCallback(
    private val controller: DlnaController,
    private val callback: ActionCallback?,
    private val uri: String,
    private val metadata: String,
    service: Service<*, *>?,
    superUri: String,
    superMetadata: String
) : SetAVTransportURI(service, superUri, superMetadata) {

    override fun success(invocation: ActionInvocation<*>) {
        super.success(invocation)
        callback?.onSuccess(invocation.toString())
    }

    override fun failure(invocation: ActionInvocation<*>, operation: UpnpResponse?, defaultMsg: String) {
        // A failure without any response reaches the caller as code 0 with a null message.
        callback?.onFailure(operation?.statusCode ?: 0, operation?.statusMessage)
    }
}
