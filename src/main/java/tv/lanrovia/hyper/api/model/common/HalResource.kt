/*
 * Wraps an optional Link of a HAL resource and derives its href, profile and last path segment
 * from it. An instance is built empty, from a representation's resource link, or from a link
 * directly. Each getter function has a property twin with an explicit JVM name.
 */
package tv.lanrovia.hyper.api.model.common

import tv.lanrovia.hyper.api.client.representation.Link
import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation

open class HalResource {

    companion object {
        const val HAL_KEY_SELF = "self"
        // HAL params keys
        const val HAL_PARAM_KEY_LIMIT = "limit"
        const val HAL_PARAM_KEY_VIEW = "view"

        // HAL param values
        const val HAL_PARAM_VALUE_FULL = "full"
        const val HAL_PARAM_VALUE_EXTENDED = "extended"

        const val HAL_KEY_VALUE = "value"
        const val HAL_LINK_INDEX = "index"
    }

    /**
     * The link is fixed at construction; a null link makes every derived value fall back to an
     * empty string, except the profile, which can also be null.
     */
    private val link: Link?

    constructor() {
        link = null
    }

    constructor(halResource: ReadableRepresentation) {
        link = halResource.resourceLink
    }

    constructor(halResource: Link) {
        link = halResource
    }

    open fun getDatalistTerm(): String {
        return when (link) {
            null -> {""}
            else -> {
                link.href.let {
                    // The term is the text after the last slash. For example, "a/b/c" gives "c",
                    // and "abc" gives "abc" because lastIndexOf returns -1, so the start index is
                    // 0. A trailing slash gives an empty string.
                    it.substring(it.lastIndexOf('/') + 1, it.length)
                }
            }
        }
    }

    fun getProfileString() : String? {
        return when (link) {
            // A null link gives an empty string, but a present link may still yield a null
            // profile.
            null -> {""}
            else -> {
                link.profile
            }
        }
    }

    fun getResourceHref() : String {
        return link?.href ?: ""
    }

    fun getResourceLink() : Link? {
        return link
    }

    /** The same values as the functions above, for callers that read them as properties. */
    val datalistTerm: String
        /**
         * The explicit JVM name avoids a clash with getDatalistTerm(), which has the same JVM
         * signature as the property's default getter.
         */
        @JvmName("datalistTermValue") get() = getDatalistTerm()

    val profileString: String?
        @JvmName("profileStringValue") get() = getProfileString()

    val resourceHref: String
        @JvmName("resourceHrefValue") get() = getResourceHref()

    val resourceLink: Link?
        @JvmName("resourceLinkValue") get() = getResourceLink()
}
