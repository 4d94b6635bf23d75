/*
 * Builds the "provider" filter term by joining provider names with single spaces, keeping order
 * and duplicates.
 */
package tv.lanrovia.hyper.api.model.xrtv.filter

import tv.lanrovia.hyper.api.model.common.filter.Term

class ProviderTerm private constructor(term: String) : Term {

    override val type: String = "provider"
    override val term: String = term

    companion object {

        /**
         * Empty input gives null here and in the array overload; emptyTerm() is the way to get a
         * term whose string is empty.
         */
        fun of(providers: Collection<String>): ProviderTerm? {
            if (providers.isNotEmpty())
                return ProviderTerm(providers.joinToString(separator = " "))
            return null
        }

        fun of(providers: Array<String>): ProviderTerm? {
            if (providers.isNotEmpty())
                return ProviderTerm(providers.joinToString(separator = " "))
            return null
        }

        fun emptyTerm(): ProviderTerm {
            return ProviderTerm("")
        }
    }
}
