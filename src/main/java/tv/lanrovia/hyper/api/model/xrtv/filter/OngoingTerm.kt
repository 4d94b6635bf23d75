/*
 * Builds the "ongoing" filter term as a decimal epoch-millisecond string of a time passed through
 * withZeroMillis; now() reads the system clock on each call and delegates to the Instant overload.
 */
package tv.lanrovia.hyper.api.model.xrtv.filter

import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import tv.lanrovia.hyper.api.model.common.filter.Term
import tv.lanrovia.hyper.api.model.common.withZeroMillis

/***
 * <p>Filters by the given point in time, with milliseconds cut off.</p>
 */
class OngoingTerm private constructor(term: String) : Term {

    override val term: String = term
    override val type: String = "ongoing"

    companion object {
        fun of(time: Instant): OngoingTerm {
            return OngoingTerm(time.withZeroMillis().toEpochMilliseconds().toString())
        }

        fun of(time: Long): OngoingTerm {
            // Only the Long overload rejects negative epoch values; the Instant overload accepts
            // any time.
            require(time >= 0)

            return OngoingTerm(Instant.fromEpochMilliseconds(time).withZeroMillis().toEpochMilliseconds().toString())
        }

        fun now(): OngoingTerm {
            return of(Clock.System.now())
        }
    }

}
