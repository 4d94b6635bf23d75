package tv.lanrovia.hyper.api.model.common.filter

/**
 * How a term joins the query: every MUST term has to match, at least one SHOULD term has to
 * match, and no MUST_NOT term may match. [value] is the form sent in the query JSON.
 */
enum class Logic(val value: String) {
    MUST("must"),
    SHOULD("should"),
    MUST_NOT("must-not");

    override fun toString(): String = value

    companion object {
        fun of(value: String?): Logic? = entries.firstOrNull { it.value.equals(value, true) || it.name.equals(value, true) }
    }
}
