/*
 * Wraps a title string unchanged as the "title" filter term, with no splitting or wildcards added.
 */
package tv.lanrovia.hyper.api.model.xrtv.filter

import tv.lanrovia.hyper.api.model.common.filter.Term

class TitleTerm private constructor(override val term: String) : Term {

    override val type: String = "title"


    companion object {
        fun of(titleTerm: String): Term {
            return TitleTerm(titleTerm)
        }
    }
}
