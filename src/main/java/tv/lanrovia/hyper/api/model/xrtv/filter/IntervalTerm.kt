package tv.lanrovia.hyper.api.model.xrtv.filter

import kotlinx.datetime.Instant
import tv.lanrovia.hyper.api.model.common.filter.Term

/***
 * <p>This filter limits results to Medias whose start time is in between the given values (in milliseconds)</p>
 */
class IntervalTerm private constructor(term: String) : Term {

    override val term: String = term
    override val type: String = "start-interval"

    companion object {
        /**
         * Both bounds are sent as epoch milliseconds, "start/end", e.g. 1000 and 2000 give
         * "1000/2000". No ordering between them is checked.
         */
        fun of(start: Instant, end: Instant): IntervalTerm {
            return IntervalTerm("${start.toEpochMilliseconds()}/${end.toEpochMilliseconds()}")
        }

        fun of(start: Long, end: Long): IntervalTerm {
            return IntervalTerm("$start/$end")
        }
    }

}
