package tv.lanrovia.hyper.api.model.xrtv.filter

import tv.lanrovia.hyper.api.model.common.filter.Term

/***
 * <p>Limits ongoing results by a count and an offset, written as "offset,count".</p>
 */
class OngoingLimitTerm private constructor(term: String) : Term {

    override val term: String = term
    override val type: String = "ongoing-limit"

    companion object {
        /**
         * The arguments are count then offset, but the term is written offset first: of(10, 20)
         * gives "20,10". Zero is allowed for both.
         */
        fun of(count: Int, offset: Int): OngoingLimitTerm {
            require(count >= 0)
            require(offset >= 0)

            return OngoingLimitTerm("$offset,$count")
        }
    }
}
