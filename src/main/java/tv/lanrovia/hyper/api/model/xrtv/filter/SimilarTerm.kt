/*
 * Builds the "similar" filter term from the datalistTerm of one or more Media, joined with single
 * spaces in the given order.
 */
package tv.lanrovia.hyper.api.model.xrtv.filter

import tv.lanrovia.hyper.api.model.common.filter.Term
import tv.lanrovia.hyper.api.model.xrtv.Media

class SimilarTerm(override val term: String) : Term {

    override val type: String = "similar"

    companion object {
        fun of(media: Media): SimilarTerm {
            return SimilarTerm(media.datalistTerm)
        }

        /**
         * The collection and array overloads reject empty input with IllegalArgumentException; the
         * public constructor accepts any string.
         */
        fun of(media: Collection<Media>): SimilarTerm {
            require(media.isNotEmpty())
            return SimilarTerm(media.map { it.datalistTerm }.joinToString(" "))
        }

        fun of(media: Array<Media>): SimilarTerm {
            require(media.isNotEmpty())
            return SimilarTerm(media.map { it.datalistTerm }.joinToString(" "))
        }
    }
}
