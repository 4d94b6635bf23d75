/*
 * Serializable hypermedia link whose href is checked, lazily and once, for a brace-delimited
 * template placeholder.
 */
package tv.lanrovia.hyper.api.client.representation

import kotlinx.serialization.Serializable

@Serializable
data class Link(val rel: String? = null, val href: String, val name: String? = null, val title: String = "", val hreflang: String? = null, val profile: String? = null, val templated: Boolean? = false) {

    companion object {
        private val templatePattern = Regex("\\{.+\\}")
    }

    /**
     * Null unless href holds braces enclosing at least one character.
     */
    val hasTemplate: MatchResult? by lazy {
        templatePattern.find(href)
    }

}
