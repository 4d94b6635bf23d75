package tv.lanrovia.hyper.api.model.xrtv

import tv.lanrovia.hyper.api.client.representation.Link
import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation
import tv.lanrovia.hyper.api.model.HalObjectInstantiator
import tv.lanrovia.hyper.api.model.common.HalResource

/**
 * Provider object, to sort [Media] objects.
 *
 * A provider represents a single entity, that is affiliated with [Media]  objects, that can be
 * used to group and filter [Media] objects.
 *
 */
class MediaProvider : HalResource {

    /** Name of the provider.  */
    val name: String

    /** Query-value for datalist relation  */
    private var storedDatalistTerm: String? = null

    /** URL to logo image  */
    val logoUri: String?

    /** Possible access  */
    private val accesses: List<Access>

    val TRANSLATION_KEY_PREFIX: String = "movie_provider_"

    /**
     * Get query-value for datalist relation.
     *
     * **Override for getter.**
     *
     * @return The value as string
     */
    override fun getDatalistTerm(): String = storedDatalistTerm ?: super.getDatalistTerm()

    /**
     * Create a provider from a [ReadableRepresentation].
     *
     * @param providerItem The [ReadableRepresentation] of the provider.
     */
    internal constructor(providerItem: ReadableRepresentation) : super(providerItem) {
        //  logoUri is the url for the provider's logo image.

        name = providerItem.getValue("name") as String
        // When "datalistTerm" is absent, the inherited term is stored, so the getter's fallback
        // yields the same value.
        storedDatalistTerm = providerItem.getValue("datalistTerm", super.getDatalistTerm()) as String

        val logoLink = providerItem.getLinkByRel("xrtv:logo")
        logoUri = logoLink?.href

        // Identify possible access and their forms
        accesses = providerItem.getResourcesByRel("xrtv:access").map {
            // Every embedded "xrtv:access" resource must instantiate as an Access, or the cast
            // throws.
            HalObjectInstantiator.getObjectFromReadableRepresentation(it) as Access
        }
    }

    /**
     * Create a provider from a [Map].
     *
     * @param providerItem The [Map] of the provider.
     */
    internal constructor(providerItem: Map<*, *>) {
        // Map form: "label" becomes the name and "value" becomes the datalist term, and both must
        // be Strings.
        name = providerItem["label"] as String
        storedDatalistTerm = providerItem["value"] as String

        logoUri = null

        accesses = emptyList()
    }

    /**
     * Create a provider from a [Link].
     *
     * @param providerItem The [Link] to the provider.
     */
    internal constructor(providerItem: Link) : super(providerItem) {
        // The datalist term is left null here, so datalistTerm falls back to the inherited value.
        name = providerItem.title

        logoUri = null

        accesses = emptyList()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MediaProvider) return false

        // Equality depends only on the datalist term, matching hashCode. Two providers with
        // different names but the same term are equal.
        return datalistTerm.compareTo(other.datalistTerm) == 0
    }

    override fun hashCode(): Int {
        return datalistTerm.hashCode()
    }

    /**
     * Auth form link of the first [Access.Type.CONDITIONAL] access, if any.
     *
     */
    val conditionalAuthFormLink: Link?
        get() = accesses.firstOrNull { it.type == Access.Type.CONDITIONAL }?.authFormLink

    /**
     * Do this provider need conditional auth.
     *
     * @return True if provider needs conditional auth.
     */
    fun needsConditionalAuth(): Boolean {
        // Only ConditionalAccess entries that have an auth form link are considered.
        val conditionalAccesses = accesses.filterIsInstance<ConditionalAccess>().filter {
            it.authFormLink != null
        }

        // True when at least one of those accesses has unmet conditions; false when there are
        // none.
        return conditionalAccesses.isNotEmpty() && conditionalAccesses.any { !it.conditionsMet }
    }

    override fun toString(): String = name

    /**
     * For example, a name of "Foo" gives "movie_provider_Foo".
     */
    fun translationKey(): String = this.TRANSLATION_KEY_PREFIX + name

    companion object {
        /** Media provider object. This object models a provider for movies  */
        const val PROFILE_STRING = "http://xrtv.tvservice.example/a/profiles/media/provider/"
        /** Media provider object. This object models a provider for movies  */
        const val PROFILE_STRING_V2 = "http://api.tvservice.example/a/xrtv/profiles/media/provider/"
        val TAG: String = MediaProvider::class.simpleName ?: ""
    }
}
