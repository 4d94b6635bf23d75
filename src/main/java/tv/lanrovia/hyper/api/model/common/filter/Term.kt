package tv.lanrovia.hyper.api.model.common.filter

/**
 * Describes a term that has a type and a term
 */
interface Term {
    val type: String
    val term: String
}
