/*
 * Drives a remote renderer's AVTransport service through the jupnp control point. performAction
 * maps a numeric code to play, pause, stop, seek or set-URI. Each of these wraps the request in a
 * callback object and passes it to sendRequest, which executes it asynchronously. Set-URI first
 * builds DIDL-Lite metadata through buildMetadata and buildDidlItem. The shared INSTANCE holds the
 * playback fields that the replay check in performAction reads, and results come back only through
 * the ActionCallback the caller passes in.
 */
package com.brivovan.nkupnp.control

import android.annotation.SuppressLint
import android.text.TextUtils
import com.brivovan.nkupnp.DeviceManager
import com.brivovan.nkupnp.time.ServiceTypes
import com.brivovan.nkupnp.time.TimeFormatter
import com.brivovan.utils.DebugLog
import org.jupnp.controlpoint.ActionCallback as UpnpActionCallback
import org.jupnp.model.meta.Service
import org.jupnp.support.model.DIDLObject
import org.jupnp.support.model.Res
import org.jupnp.support.model.TransportState
import org.jupnp.support.model.item.VideoItem
import org.jupnp.util.MimeType
import java.text.SimpleDateFormat
import java.util.Date

class DlnaController {
    companion object {
        private val TAG = DlnaController::class.java.simpleName
        /**
         * Single shared controller; performAction reads this instance's state and currentUri even
         * when it is called on another DlnaController.
         */
        val INSTANCE = DlnaController()
    }

    var position: Int = 0
    var ready: Boolean = false
    /**
     * Starts as STOPPED; the replay check in performAction compares it with PLAYING.
     */
    var state: TransportState = TransportState.STOPPED
    /**
     * An empty value means there is no current URI, which turns off the replay check in
     * performAction.
     */
    var currentUri = ""

    /**
     * Looks up the AVTransport service on every call, so it follows whatever device DeviceManager
     * currently tracks; the result is null when no such service is found.
     */
    fun getService(): Service<*, *>? {
        return DeviceManager.instance.findServiceByType(ServiceTypes.INSTANCE.avTransport)
    }

    @SuppressLint("SimpleDateFormat")
    private fun buildDidlItem(item: DIDLObject): String {
        val buf = StringBuilder()
        buf.append(
            "<?xml version=\"1.0\"?><DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\" " +
                "xmlns:dc=\"http://purl.org/dc/elements/1.1/\" " +
                "xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\" " +
                "xmlns:dlna=\"urn:schemas-dlna-org:metadata-1-0/\">"
        )
        buf.append(
            "<item id=\"" + item.id + "\" parentID=\"" + item.parentID
                + "\" restricted=\"" + (if (item.isRestricted) "1" else "0") + "\">"
        )
        buf.append("<dc:title>" + item.title + "</dc:title>")

        // Only angle brackets in the creator are replaced, so "a<b>" becomes "a_b_".
        var desc = item.creator
        if (desc != null) {
            desc = desc.replace("<".toRegex(), "_")
            desc = desc.replace(">".toRegex(), "_")
        }

        buf.append("<upnp:artist>" + desc + "</upnp:artist>")
        buf.append("<upnp:class>" + item.clazz.value + "</upnp:class>")

        // The date is formatted in the device's default time zone and carries no zone offset.
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
        buf.append("<dc:date>" + sdf.format(Date()) + "</dc:date>")

        val resource = item.firstResource
        if (resource != null) {
            // 这里需要对协议信息进行处理
            var protocol = ""
            val info = resource.protocolInfo
            if (info != null) {
                // Joins the four protocolInfo fields with colons in
                // protocol:network:contentFormat:additionalInfo order; the attribute stays empty
                // when the resource has no protocol info.
                protocol = "protocolInfo=\"" + info.protocol + ":" + info.network + ":" + info.contentFormat + ":" + info.additionalInfo + "\""
            }
            DebugLog.errorTagged(TAG, "protocolinfo: $protocol")
            var resolution = ""
            if (resource.resolution != null && !resource.resolution.isNullOrEmpty()) {
                resolution = "resolution=\"" + resource.resolution + "\""
                resolution = String.format(resolution)
            }
            var duration = ""
            if (!resource.duration.isNullOrEmpty()) {
                duration = "duration=\"" + resource.duration + "\""
            }
            // An absent attribute leaves only extra spaces inside the tag, so a resource with
            // neither resolution nor duration yields the protocol attribute followed by blanks.
            buf.append("<res $protocol $resolution $duration>")
            buf.append(resource.value)
            buf.append("</res>")
        }

        buf.append("</item>")
        buf.append("</DIDL-Lite>")

        return buf.toString()
    }

    /**
     * Wraps the URL in a VideoItem with parent "0", creator "unknow" and a wildcard MIME type of
     * size 0, then renders it with buildDidlItem.
     */
    private fun buildMetadata(url: String, id: String, name: String, duration: String): String {
        val protocols = MimeType("*", "*")
        val res = Res(protocols, 0L, url)
        val item = VideoItem(id, "0", name, "unknow", res)
        val metadata = buildDidlItem(item)
        DebugLog.errorTagged(TAG, "metadata: $metadata duration:$duration")
        return metadata
    }

    private fun pause(callback: ActionCallback?) {
        sendRequest(PauseCallback(this, callback, getService()))
    }

    fun play(callback: ActionCallback?) {
        sendRequest(PlayCallback(this, callback, getService()))
    }

    private fun stop(callback: ActionCallback?) {
        sendRequest(StopCallback(this, callback, getService()))
    }

    /**
     * If DeviceManager has no control point, the request is dropped and no callback fires.
     */
    private fun sendRequest(action: UpnpActionCallback) {
        val controlPoint = DeviceManager.instance.controlPoint
        controlPoint?.execute(action)
    }

    /**
     * Every item is described with the literal id "id" and title "name". The URI and metadata go
     * both to SetUriCallback's own fields and to its SetAVTransportURI base.
     */
    fun setUri(uri: String, callback: ActionCallback?) {
        val name = "name"
        val id = "id"

        val metadata = buildMetadata(uri, id, name, "0")
        sendRequest(SetUriCallback(this, callback, uri, metadata, getService(), uri, metadata))
    }

    /**
     * Codes: 0 stops and then loads params, 1 plays, 2 pauses, 3 stops, 4 seeks to params and 5
     * loads params; any other code does nothing. Without an AVTransport service the method returns
     * before sending any request or calling the callback.
     */
    fun performAction(action: Int, callback: ActionCallback?, params: String) {
        DebugLog.infoTagged(TAG, "action:$action params:$params")
        val service = getService()
        if (service == null) {
            DebugLog.infoTagged(TAG, "")
            return
        }

        when (action) {
            // stop the current playback first, then continue with the new uri
            0 -> {
                // force is true only when both currentUri and params are non-empty. For example,
                // an empty currentUri with params "x" gives false, so the stop goes ahead even
                // while playing.
                val force = !TextUtils.isEmpty(INSTANCE.currentUri) && !TextUtils.isEmpty(params)
                // Rejects with code 10000 only while playing and when the new uri is the current,
                // non-empty uri.
                if (INSTANCE.state == TransportState.PLAYING && force && INSTANCE.currentUri == params) {
                    callback?.onFailure(10000, "")
                    return
                }
                // The caller's callback is handed to ChainedCallback together with params, not
                // attached to the stop result directly.
                stop(ChainedCallback(this, params, callback))
            }
            1 -> play(callback)
            2 -> pause(callback)
            3 -> stop(callback)
            // seek to the position given in params
            4 -> {
                // TimeFormatter converts params into the target passed to Seek, while the raw
                // string is kept in SeekCallback.
                val pos = TimeFormatter.formatPosition(params)
                sendRequest(SeekCallback(callback, service, params, service, pos))
            }
            // set a new uri
            5 -> {
                setUri(params, callback)
            }
        }
    }
}
