/*
 * Room entity for one stored representation: the self href is the primary key, profile is indexed
 * for lookups, and the representation itself goes through the database's type converter. The
 * companion builds rows from a ReadableRepresentation's resource link.
 */
package fi.lanrovia.hbx.api.client.room.dao

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import kotlinx.serialization.json.Json
import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation

/**
 * Object that wraps every [ReadableRepresentation] for [RepresentationDatabase].
 */
@Entity(tableName = "representations", indices = [Index(value = ["profile"])])
data class RepresentationData(
    @PrimaryKey
    val self: String,
    val profile: String,
    val representation: ReadableRepresentation
) {

    companion object {

        /**
         * Returns Json.Default on each access rather than holding a separately configured
         * instance.
         */
        val json
            get() = Json.Default

        /**
         * Convert specified [ReadableRepresentation] object to [RepresentationData].
         *
         * @return The [RepresentationData] or null.
         */
        fun ReadableRepresentation.toRepresentationData(): RepresentationData? {
            // Returns null when there is no resource link or the link has no rel; otherwise href
            // becomes self and rel becomes profile, so a link with href "a" and rel "b" yields
            // RepresentationData("a", "b", this).
            return resourceLink?.let { link ->
                val rel = link.rel ?: return null
                RepresentationData(link.href, rel, this)
            }
        }
    }
}
