/*
 * Wraps a HAL representation of a video-on-demand item on top of Media, turning its metadata map
 * into text, time and duration fields and its embedded resources into typed lists. The lists are
 * built in the constructor, either through HalObjectInstantiator or through direct constructors
 * keyed by rel. Most getters derive values on each call: periods from the current instant to
 * access or availability instants in the configured timeZone, and joined strings for categories
 * and providers. The later lists do not depend on the fields readMetaData fills.
 */
package tv.lanrovia.hyper.api.model.xrtv

import co.touchlab.kermit.Logger
import kotlinx.datetime.Clock
import kotlinx.datetime.DateTimePeriod
import kotlinx.datetime.Instant
import kotlinx.datetime.periodUntil
import tv.lanrovia.hyper.api.client.representation.Link
import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation
import tv.lanrovia.hyper.api.model.HalObjectInstantiator
import tv.lanrovia.hyper.api.model.common.CastableMedia
import tv.lanrovia.hyper.api.model.common.UniquelyIdentifiable
import tv.lanrovia.hyper.api.model.xrtv.forms.SessionCreateForm
import tv.lanrovia.hyper.api.timeZone

class VodMedia(vodItemRR: ReadableRepresentation) : Media(vodItemRR), CastableMedia, UniquelyIdentifiable {

    /**
     * Defaults to true, so a media item with both texts shows only its description.
     */
    override fun getShortDescription(): String {
        return getShortDescription(true)
    }

    /**
     * Falls back to Media's short description whenever the combined text is null or blank; for
     * example, an empty description and an empty plot join to "" and take the fallback.
     */
    fun getShortDescription(onlyUseDescriptionIfBoth: Boolean): String {
        val descriptionAndPlot = getDescriptionAndPlot(onlyUseDescriptionIfBoth)
        return if (descriptionAndPlot.isNullOrBlank()) super.getShortDescription() else descriptionAndPlot
    }

    /**
     * Uses the first access entry of type VOD; null when no such entry exists or its end is unset.
     */
    val accessEnd: Instant?
        get() = access.firstOrNull { it.type == Access.Type.VOD }?.end

    /**
     * Computed against the clock on every read, so the value shrinks over time and has negative
     * components once the end has passed.
     */
    val accessEndPeriod: DateTimePeriod?
        get() = accessEnd?.let { Clock.System.now().periodUntil(it, timeZone) }

    val accessStart: Instant?
        get() = access.firstOrNull { it.type == Access.Type.VOD }?.start

    val accessStartPeriod: DateTimePeriod?
        get() = accessStart?.let { Clock.System.now().periodUntil(it, timeZone) }

    val availableUntilPeriod: DateTimePeriod?
        get() = availableUntil?.let { Clock.System.now().periodUntil(it, timeZone) }

    override val castHref: String
        get() = resourceHref

    /**
     * Example: description "A" and plot "B" give "A" when the flag is true and "A\n\nB" when it is
     * false; a plot "B" alone gives "B"; neither gives "".
     */
    fun getDescriptionAndPlot(onlyUseDescriptionIfBoth: Boolean): String? {
        if (onlyUseDescriptionIfBoth) {
            if (!description.isNullOrEmpty() && !plot.isNullOrEmpty()) {
                return description
            }
        }

        return listOfNotNull(description, plot)
            .filter { it.isNotEmpty() }
            .joinToString("\n\n")
    }

    override fun getImages(): List<ImageMedia> {
        return imageList
    }

    val mediaCategoriesString: String
        /**
         * The renamed JVM getter keeps it from clashing with the explicit getMediaCategoriesString
         * below; the same reason applies to the other JvmName annotations here.
         */
        @JvmName("mediaCategoriesStringValue")
        get() {
            // Embedded categories win, and link-based categories are used only when none are
            // embedded. Only level-1 names are kept, so levels 1 "Film", 2 "Drama" and 1 "Kids"
            // give "Film / Kids".
            val categories = mediaCategories.ifEmpty {
                mLinks.filter { it.rel == HAL_RESOURCE_MEDIA_CATEGORIES }.map { MediaCategory(it) }
            }
            return categories.filter { it.level == 1 }.joinToString(" / ") { it.name }
        }

    /**
     * Read from the main playable, while trailerLink reads promoPlayable.
     */
    val promoPlaybackLink: Link?
        get() = playable?.playbackLink

    val providerString: String
        @JvmName("providerStringValue")
        get() = providers.joinToString(", ") { it.name }

    val purchaseFormLink: Link?
        get() = mLinks.firstOrNull { it.rel == "xrtv:express-purchase-form" }

    val trailerLink: Link?
        get() = promoPlayable?.playbackLink

    override fun getTypeString(): String {
        return VOD_TYPE
    }

    /**
     * with(dataMap) makes each get a map lookup, and super runs first so Media's own fields are
     * set before these.
     */
    override fun readMetaData(dataMap: Map<String?, Any?>) {
        with(dataMap) {
            super.readMetaData(dataMap)

            description = metaValue(get("description"))
            actors = metaValue(get("actors"))
            // Only a Long counts as epoch milliseconds; any other type, Int included, leaves the
            // instant null.
            availableFrom = (get("available_from") as? Long)
                ?.let { Instant.fromEpochMilliseconds(it) }
            availableUntil = (get("available_until") as? Long)
                ?.let { Instant.fromEpochMilliseconds(it) }
            director = metaValue(get("director"))
            plot = metaValue(get("plot"))
            genre = metaValue(get("genre"))
            country = metaValue(get("country"))
            audioLanguages = metaValue(get("language"))
            tagline = metaValue(get("tagline"))

            // Expects an ISO 8601 period string such as "PT1H30M"; malformed text makes parse
            // throw and ends the read.
            durationPeriod = (get("length") as? String)
                ?.let { DateTimePeriod.parse(it) }
            subtitleLanguages = metaValue(get("subtitle_languages"))
        }
    }

    /**
     * Reads the "value" entry of a metadata object. Maps are reduced to their String keys with
     * String or null values; anything that is not a map yields no value.
     */
    private fun metaValue(raw: Any?): String? {
        if (raw == null) return null
        // Example: {"value" to "Drama", "lang" to 1} fails the check, the filter drops "lang", and
        // "Drama" is returned.
        val map: Map<*, *> = if (raw is Map<*, *>) {
            if (raw.all { (key, value) -> key is String && (value == null || value is String) }) {
                raw
            } else {
                Logger.v("asMapOfType") { "Type check failed, filtering map content" }
                raw.filter { (key, value) -> key is String && (value == null || value is String) }
            }
        } else {
            emptyMap<String, String?>()
        }
        // Once filtering is done, every value is a String or null, so a non-String "value" has
        // already been removed and yields null.
        return map["value"] as String?
    }

    var description: String? = null
        private set

    var director: String? = null
        @JvmName("directorValue") get
        private set

    var plot: String? = null
        private set

    var actors: String? = null
        @JvmName("actorsValue") get
        private set

    var genre: String? = null
        private set

    var country: String? = null
        private set

    var tagline: String? = null
        private set

    var availableFrom: Instant? = null
        private set

    var availableUntil: Instant? = null
        private set

    var audioLanguages: String? = null
        private set

    var subtitleLanguages: String? = null
        private set

    /**
     * Exposed only through duration, which substitutes a zero period for null.
     */
    private var durationPeriod: DateTimePeriod? = null

    /**
     * Media reads the metadata before the initialisers above run, and they reset the fields, so
     * the metadata is read again here.
     */
    init {
        // readMetaData writes only the fields declared above, so running before the resource lists
        // below are built is enough.
        mMetaData?.let { readMetaData(it) }
    }

    val duration: DateTimePeriod
        @JvmName("durationValue")
        get() = durationPeriod ?: DateTimePeriod(0, 0, 0, 0, 0, 0, 0)

    private val extras: List<Any> = emptyList()

    /**
     * Entries that make the instantiator throw IllegalStateException, or that are not StarRating,
     * are dropped instead of failing construction.
     */
    val starRatings: List<StarRating> = vodItemRR.getResourcesByRel("xrtv:rating").mapNotNull {
        try {
            HalObjectInstantiator.getObjectFromReadableRepresentation(it) as? StarRating
        } catch (e: IllegalStateException) {
            Logger.d(e) { e.message ?: "" }
            null
        }
    }
    /**
     * The hard cast means any non-ImageMedia entry throws ClassCastException and the whole object
     * fails to build; products behaves the same.
     */
    private val imageList: List<ImageMedia> = vodItemRR.getResourcesByRel("xrtv:image").map {
        HalObjectInstantiator.getObjectFromReadableRepresentation(it) as ImageMedia
    }
    @get:JvmName("productsValue")
    val products: List<Product> = vodItemRR.getResourcesByRel("xrtv:product").map {
        HalObjectInstantiator.getObjectFromReadableRepresentation(it) as Product
    }
    /**
     * Takes the digits after "/vd-" at the end of resourceHref, such as "42" from ".../vd-42".
     */
    override val uniqueIdentifier: Long = parseUniqueIdentifier(uniqueIdentifierRegex, resourceHref)
    @get:JvmName("providersValue")
    val providers: List<MediaProvider> = vodItemRR.getResourcesByRel("xrtv:media-provider").map(::MediaProvider)
    /**
     * The nullable cast lets a null result through, but any other type still throws.
     */
    val sessions: List<Session?> = vodItemRR.getResourcesByRel("xrtv:session").map {
        HalObjectInstantiator.getObjectFromReadableRepresentation(it) as Session?
    }
    private val mediaCategories: List<MediaCategory> = vodItemRR.getResourcesByRel(HAL_RESOURCE_MEDIA_CATEGORIES).map(::MediaCategory)
    /**
     * Only the first form is kept; any further ones are ignored.
     */
    val promoSessionCreateForm: SessionCreateForm? = vodItemRR.getResourcesByRel("xrtv:promo-session-create-form")
        .map(::SessionCreateForm).firstOrNull()
    val promoPlayable: Playable? = vodItemRR.getResourcesByRel("xrtv:playable-promo")
        .map(::Playable).firstOrNull()

    init {
        // Looks up the product link; the result is not used.
        mLinks.firstOrNull { it.rel == "xrtv:product" }
    }

    /** The getters above under their Java names, for callers that use those. */
    fun getMediaCategoriesString(): String = mediaCategoriesString
    fun getProviderString(): String = providerString
    fun getDirector(): String? = director
    fun getActors(): String? = actors
    fun getDuration(): DateTimePeriod = duration
    fun getProducts(): List<Product> = products
    fun getProviders(): List<MediaProvider> = providers

    fun hasPurchaseFormLink(): Boolean {
        return purchaseFormLink != null
    }

    /**
     * True even when trailerLink is null, because that also needs a playback link on
     * promoPlayable.
     */
    fun hasTrailer(): Boolean {
        return promoPlayable != null
    }

    fun hasVideo(): Boolean {
        return playable != null
    }

    /**
     * A trailer needs a session exactly when the item carries a promo session form.
     */
    fun trailerRequireSession(): Boolean {
        return promoSessionCreateForm != null
    }

    companion object {
        const val PROFILE_STRING = "http://profiles.vendor.example/a/profiles/media/vod/"
        const val PROFILE_STRING_V2 = "http://api.vendor.example/a/xrtv/profiles/media/vod/"

        const val HAL_RESOURCE_MEDIA_CATEGORIES = "xrtv:media-category"

        /**
         * Anchored at the end, so ".../vd-123" matches but ".../vd-123/" does not.
         */
        private val uniqueIdentifierRegex = Regex("/vd-(\\d+)$")
        val RE_UNIQUE_IDENTIFIER: Regex
            get() = uniqueIdentifierRegex

        const val VOD_TYPE = "vod"
    }
}
