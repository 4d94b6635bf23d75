package tv.lanrovia.hyper.api.model.xrtv

/**
 * State of a Meet call as the call resource's "callState" gives it.
 */
enum class CallState {
    RINGING,
    ACTIVE,
    REJECTED,
    ENDED,
    UNKNOWN;

    companion object {
        /**
         * Null for a state this app does not know; matching ignores case.
         */
        fun of(state: String): CallState? = entries.firstOrNull { it.name.equals(state, ignoreCase = true) }
    }
}
