package tv.lanrovia.hyper.api.model.xrtv.filter

import tv.lanrovia.hyper.api.model.common.filter.Term

/**
 * Order of the query result.
 */
enum class OrderTerm(override val term: String) : Term {
    TITLE("title"),
    POPULARITY("popularity"),
    LATEST("latest"),
    OLDEST("oldest");

    override val type: String get() = "order"

    companion object {
        /**
         * Null for a null or unknown value, so the caller's filter gets no order term.
         */
        fun of(value: String?): OrderTerm? =
            entries.firstOrNull { it.term.equals(value, true) || it.name.equals(value, true) }
    }
}
