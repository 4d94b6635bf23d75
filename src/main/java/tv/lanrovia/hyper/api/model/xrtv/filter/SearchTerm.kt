/*
 * Turns free text into the "search" filter term once, at construction.
 */
package tv.lanrovia.hyper.api.model.xrtv.filter

import tv.lanrovia.hyper.api.model.common.filter.Term

class SearchTerm private constructor(searchTerm: String) : Term {

    override val type: String = "search"
    override val term: String

    init {
        // Every word becomes a prefix search: "foo bar" -> "foo* bar*"
        val terms: MutableList<String> = searchTerm.split(' ', '*')
            .map { it.trimEnd() }
            .filter { it.isNotEmpty() }
            .toMutableList()

        // Example: "foo* bar" splits to foo, empty, bar; the empty piece is dropped and the join
        // gives "foo* bar*". Text with no words yields just "*".
        this.term = terms.joinToString(prefix = "", separator = "* ", postfix = "*")
    }


    companion object {
        fun of(searchTerm: String): Term {
            return SearchTerm(searchTerm)
        }
    }
}
