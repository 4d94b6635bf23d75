package tv.lanrovia.hyper.api.model.xrtv

import co.touchlab.kermit.Logger
import tv.lanrovia.hyper.api.client.representation.Link
import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation
import tv.lanrovia.hyper.api.client.representation.RepresentationException
import tv.lanrovia.hyper.api.hashAll
import tv.lanrovia.hyper.api.model.HalObjectInstantiator
import tv.lanrovia.hyper.api.model.common.HalResource

/**
 * Media bucket and group object, i.e. a collection of [Media] objects packed with meta data.
 * [Media] objects can be fetched with [mediaLink]
 *
 */
class MediaBucket<T : Media> : HalResource {
    /** Name of the bucket/group */
    val name: String
    /** The number of objects in the Groups or Buckets */
    val count: Int
    /** Query used by the groups API.

     * Keys and values map directly to the API query parameters for a generic Group request.
     */
    val query: Map<String, Any>?
    /** Link to the [Media] objects in this bucket. */
    val mediaLink: Link?
    /** If object type is a "season", this link will get all seasons for this Media */
    val optionalSeasonMediaLink: Link?
    /** Link to a more complex subscription, if one can be discovered  */
    val subscriptionLink: Link?
    /** A list of the top hit objects of this type */
    val topHitList: List<T?>

    /**
     * Zero means the hash has not been computed yet; a hash that really is 0 is recomputed on
     * every call.
     */
    private var hashCache: Int = 0

    constructor(mediaRR: ReadableRepresentation) : super(mediaRR) {
        val properties = mediaRR.properties
        // If "key" is absent, the name comes from the first resource embedded under the rel named
        // by "keyRel". It stays empty if there is no such resource or instantiation throws
        // IllegalStateException.
        name = properties["key"] as String? ?: run {
            val keyRel = properties["keyRel"] as String?

            if (keyRel != null) {
                val resources = mediaRR.getResourcesByRel(keyRel)
                var obtained = ""

                if (resources.isNotEmpty()) {
                    try {
                        val obj = HalObjectInstantiator.getObjectFromReadableRepresentation<Any?>(resources[0])
                        // Only IllegalStateException is caught here, so a resource that is not a
                        // Media fails the cast and the constructor throws.
                        val resource = obj as Media
                        obtained = resource.name
                    } catch (ignored: IllegalStateException) {
                        // TODO: Log?
                    }
                }

                obtained
            } else {
                ""
            }
        }

        // The count must be an Int; any other type makes this cast throw.
        count = (mediaRR.getValue("count") as Int)
        // A map gives a map, any other value gives an empty map, and a missing query
        // (RepresentationException) gives null.
        query = try {
            val rawQuery = mediaRR.getValue("query")
            if (rawQuery is Map<*, *>) {
                // The unchecked cast is used only when every entry already has a String key and a
                // non-null value.
                if (rawQuery.entries.all { it.key is String && it.value is Any }) {
                    rawQuery as Map<String, Any>
                } else {
                    // For example, {"a": 1, 2: "b", "c": null} becomes {"a": 1}.
                    Logger.v("asMapOfType") { "Type check failed, filtering map content" }
                    // Keep only entries with a String key and a non-null value
                    rawQuery.entries
                        .filter { it.key is String && it.value is Any }
                        .associate { (it.key as String) to (it.value as Any) }
                }
            } else {
                emptyMap()
            }
        } catch (e: RepresentationException) {
            Logger.v(Logger.tag) { "Query was not found on for bucket: $name" }
            null
        }

        mediaLink = try {
            mediaRR.getLinkByRel("xrtv:media")
        } catch (e: RepresentationException) {
            Logger.v(Logger.tag) { "Parameter \"media\" was not found: $name" }
            null
        }
        optionalSeasonMediaLink = mediaRR.getLinkByRel("xrtv:season-media")
        subscriptionLink = mediaRR.getLinkByRel("xrtv:season-media")

        // Elements stay nullable because the instantiator's result is stored as is, typed by T.
        topHitList = mediaRR.getResourcesByRel("xrtv:top-hit").map {
            HalObjectInstantiator.getObjectFromReadableRepresentation(it)
        }

        // Get the metadata for the group object type.
        val metaList = mediaRR.getResourcesByRel("xrtv:meta")
        // Only the first meta element is read; any extra elements are just logged.
        if (metaList.isNotEmpty()) {
            val metaData = metaList[0].getValue("data")
            val dataMap: Map<String, Any> = if (metaData is Map<*, *>) {
                if (metaData.entries.all { it.key is String && it.value is Any }) {
                    metaData as Map<String, Any>
                } else {
                    Logger.v("asMapOfType") { "Type check failed, filtering map content" }
                    // Keep only entries with a String key and a non-null value
                    metaData.entries
                        .filter { it.key is String && it.value is Any }
                        .associate { (it.key as String) to (it.value as Any) }
                }
            } else {
                emptyMap()
            }

            if (metaList.size > 1) {
                Logger.w(Logger.tag) { "Media contains more than one map in the metadata array: $name" }
            }
        }
    }

    /**
     * The hash covers only name, count and mediaLink, and these are fixed after construction, so
     * caching it is stable.
     */
    override fun hashCode(): Int {
        if (this.hashCache == 0) {
            this.hashCache = hashAll(name, count, mediaLink)
        }

        return this.hashCache
    }

    companion object {
        /** A group or bucket with [Media] objects  */
        const val PROFILE_STRING = "http://api.tvservice.example/a/xrtv/profiles/bucket/group/"
    }
}
