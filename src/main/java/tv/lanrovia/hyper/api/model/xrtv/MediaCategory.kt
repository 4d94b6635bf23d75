package tv.lanrovia.hyper.api.model.xrtv

import tv.lanrovia.hyper.api.client.representation.Link
import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation

/**
 * A media category (genre), used to group and filter media. Level 1 is the top level.
 */
open class MediaCategory : Media {

    // Name and title (the name when the category has no title of its own) are read by Media.

    /** Level of the category; 1 is the top level, 0 when unknown. */
    val level: Int

    /** Colour of the category as hex text, e.g. "#ff0000". */
    val color: String?

    /** Query value of the category; null falls back to the last segment of its href. */
    private val storedDatalistTerm: String?

    constructor(categoryItem: ReadableRepresentation) : super(categoryItem) {
        level = (categoryItem.getValue(HAL_KEY_LEVEL) as? Number)?.toInt()
            ?: (categoryItem.getValue(HAL_KEY_LEVEL) as? String)?.toIntOrNull() ?: 0
        color = categoryItem.getValue(HAL_KEY_COLOR) as? String
        storedDatalistTerm = categoryItem.getValue(HAL_KEY_DATALIST_TERM) as? String
    }

    /** A category known only by its link; the link's title is its name and its name the level. */
    constructor(categoryLink: Link) : super(categoryLink) {
        level = categoryLink.name?.toIntOrNull() ?: 1
        color = null
        storedDatalistTerm = null
    }

    /** A local category such as "All", with no link. */
    constructor(name: String) : super(name) {
        level = 0
        color = null
        storedDatalistTerm = null
    }

    /** A category option of a query: "label" is the name and "value" the query value. */
    constructor(categoryOption: Map<*, *>) : super(categoryOption["label"]?.toString() ?: categoryOption[HAL_KEY_NAME]?.toString() ?: "") {
        level = (categoryOption[HAL_KEY_LEVEL] as? Number)?.toInt() ?: 1
        color = categoryOption[HAL_KEY_COLOR] as? String
        storedDatalistTerm = categoryOption["value"]?.toString()
    }

    override fun ownDatalistTerm(): String? = storedDatalistTerm

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MediaCategory) return false
        // Local categories have no href and are told apart by name.
        return resourceHref == other.resourceHref && datalistTerm == other.datalistTerm &&
            (resourceHref.isNotEmpty() || name == other.name)
    }

    override fun hashCode(): Int = if (resourceHref.isNotEmpty()) resourceHref.hashCode() else name.hashCode()

    override fun toString(): String = name

    companion object {
        const val PROFILE_STRING = "http://api.hbx.fi/a/xrtv/profiles/media/category/"

        const val HAL_KEY_NAME = "name"
        const val HAL_KEY_TITLE = "title"
        const val HAL_KEY_LEVEL = "level"
        const val HAL_KEY_COLOR = "color"
        const val HAL_KEY_DATALIST_TERM = "datalistTerm"
    }
}
