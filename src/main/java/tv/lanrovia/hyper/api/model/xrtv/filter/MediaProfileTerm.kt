package tv.lanrovia.hyper.api.model.xrtv.filter

import tv.lanrovia.hyper.api.model.common.filter.Term

/**
 * The kind of media a query returns, in the short form the query takes.
 */
enum class MediaProfileTerm(override val term: String) : Term {
    CATEGORY("ct"),
    RECORDING("rc"),
    VIDEO_ON_DEMAND("vd"),
    PROGRAM("pr"),
    CHANNEL("ch"),
    PROVIDER("pv");

    override val type: String get() = "profile"

    companion object {
        fun of(value: String?): MediaProfileTerm? =
            entries.firstOrNull { it.term.equals(value, true) || it.name.equals(value, true) }
    }
}
