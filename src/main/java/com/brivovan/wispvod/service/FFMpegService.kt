package com.brivovan.wispvod.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.brivovan.wispvod.data.WispPacket
import de.greenrobot.event.EventBus
import stubs.ffmpeg.FFmpeg

/**
 * Runs the ffmpeg commands asked for by REQ packets on the event bus and answers with RSP packets on
 * the same channel, extra being the request's input path: "progress" (percent), then "failed" or
 * "success", then "finish".
 */
class FFMpegService : Service() {

    override fun onCreate() {
        super.onCreate()
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    /**
     * value holds the command's arguments, separated by spaces.
     */
    fun onEvent(packet: WispPacket) {
        if (packet.kind == WispPacket.PacketKind.REQ && packet.channel == WispPacket.Channel.REVERSE) {
            val args = packet.value.split(" ").filter { it.isNotEmpty() }.toTypedArray()
            FFmpeg.execute(args, CommandListener(packet.channel, packet.extra))
        }
    }

    private class CommandListener(private val channel: WispPacket.Channel, private val path: String) : FFmpeg.Listener {
        private var duration = 0.0

        /**
         * The percent is the "time=" of a progress line against the "Duration: " ffmpeg printed
         * first.
         */
        override fun onProgress(line: String) {
            secondsAfter(line, "Duration: ")?.let { duration = it }
            val time = secondsAfter(line, "time=")
            if (time != null && duration > 0) {
                answer("progress", "${(time * 100 / duration).toInt().coerceAtMost(100)}")
            }
        }

        override fun onFailure(message: String) = answer("failed", message)

        override fun onSuccess(message: String) = answer("success", message)

        override fun onFinish() = answer("finish", "")

        private fun answer(streamId: String, value: String) {
            EventBus.getDefault().post(WispPacket(WispPacket.PacketKind.RSP, channel, path, value).also { it.streamId = streamId })
        }

        private fun secondsAfter(line: String, key: String): Double? {
            val match = Regex(Regex.escape(key) + "(\\d+):(\\d+):(\\d+(\\.\\d+)?)").find(line) ?: return null
            val (hours, minutes, seconds) = match.destructured
            return hours.toInt() * 3600 + minutes.toInt() * 60 + seconds.toDouble()
        }
    }
}
