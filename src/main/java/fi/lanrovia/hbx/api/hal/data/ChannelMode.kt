package fi.lanrovia.hbx.api.hal.data

/**
 * Which channel list a screen shows. Stored in arguments by ordinal and read back with
 * [fromOrdinal], so the order is fixed: RECORDINGS (ordinal 3) gets the "All" channel.
 */
enum class ChannelMode {
    EPG,
    CATCHUP,
    RETV,
    RECORDINGS;

    companion object {
        fun fromOrdinal(ordinal: Int): ChannelMode = entries.getOrElse(ordinal) { EPG }
    }
}
