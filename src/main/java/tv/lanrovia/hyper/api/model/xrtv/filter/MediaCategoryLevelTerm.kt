package tv.lanrovia.hyper.api.model.xrtv.filter

import tv.lanrovia.hyper.api.model.common.filter.Term

/**
 * Level of the categories a category query returns.
 */
enum class MediaCategoryLevelTerm(override val term: String) : Term {
    GENRE("genre"),
    GENERAL("general");

    override val type: String get() = "category-level"

    companion object {
        /**
         * An unknown value gives GENERAL.
         */
        fun fromString(value: String?): MediaCategoryLevelTerm =
            entries.firstOrNull { it.term.equals(value, true) || it.name.equals(value, true) } ?: GENERAL
    }
}
