package tv.lanrovia.hyper.api.model.xrtv.filter

import tv.lanrovia.hyper.api.model.common.filter.Term

/**
 * Groups the query result into buckets by title or by series.
 */
enum class GroupingTerm(override val term: String) : Term {
    TITLE("title"),
    SERIES("series");

    override val type: String get() = "grouping"
}
