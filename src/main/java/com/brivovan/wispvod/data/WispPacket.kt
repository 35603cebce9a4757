package com.brivovan.wispvod.data

/**
 * A request or answer passed on the event bus. extra and value carry the channel's data; an answer
 * names what it tells in streamId.
 */
class WispPacket(val kind: PacketKind, val channel: Channel, val extra: String, val value: String) {
    var streamId: String? = null

    enum class PacketKind { REQ, RSP }

    enum class Channel { REVERSE }
}
