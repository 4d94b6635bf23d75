/*
 * Builds the "category" filter term from one category or from several joined by single spaces,
 * keeping order and duplicates.
 */
package tv.lanrovia.hyper.api.model.xrtv.filter

import tv.lanrovia.hyper.api.model.common.filter.Term

class CategoryTerm private constructor(term: String) : Term {

    override val type = "category"
    override val term = term

    companion object {
        fun of(category: String): CategoryTerm {
            return CategoryTerm(category)
        }

        /**
         * Empty input returns null here and in the array overload, whereas of(String) wraps even
         * an empty string.
         */
        fun of(categories: Collection<String>): CategoryTerm? {
            if (categories.isNotEmpty())
                return CategoryTerm(categories.joinToString(separator = " "))
            return null
        }

        fun of(categories: Array<String>): CategoryTerm? {
            if (categories.isNotEmpty())
                return CategoryTerm(categories.joinToString(separator = " "))
            return null
        }
    }
}
