/*
 * Navigation directions from search to the media group grid destination with three optional
 * strings. arguments writes them into a new Bundle under fixed keys, and equals and hashCode
 * compare them field by field.
 */
package search.support

import android.os.Bundle
import androidx.navigation.NavDirections
import fi.lanrovia.hbx.api.client.R

internal class SearchToMediaGroupGridAction(
    val navigationFragmentLabel: String?,
    val fragmentBaseUrl: String?,
    val filters: String?,
) : NavDirections {
    // The menu-built search destination carries no actions after the graph merge, so the
    // destination id is navigated to directly.
    override val actionId: Int get() = R.id.mediaGroupGridFragment

    /**
     * Same 31-based fold as the other directions, with null as 0. If only navigationFragmentLabel
     * "a" (hash 97) is set, the result is 97 * 31 * 31 = 93217.
     */
    override fun hashCode(): Int {
        var result = 0
        result = 31 * result + (navigationFragmentLabel?.hashCode() ?: 0)
        result = 31 * result + (fragmentBaseUrl?.hashCode() ?: 0)
        result = 31 * result + (filters?.hashCode() ?: 0)
        return result
    }

    /**
     * After the identity check, any object of another type is unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SearchToMediaGroupGridAction) return false

        if (navigationFragmentLabel != other.navigationFragmentLabel) return false
        if (fragmentBaseUrl != other.fragmentBaseUrl) return false
        if (filters != other.filters) return false

        return true
    }

    /**
     * Null fields are still written, as null values under their keys.
     */
    override val arguments: Bundle get() {
        val result = Bundle()
        result.putString("navigation_fragment_label", this.navigationFragmentLabel)
        result.putString("fragment_base_url", this.fragmentBaseUrl)
        result.putString("filters", this.filters)
        return result
    }

    override fun toString(): String {
        return "ActionSearchFragmentToMediaGroupGridFragment(" +
            "navigationFragmentLabel=$navigationFragmentLabel, " +
            "fragmentBaseUrl=$fragmentBaseUrl, " +
            "filters=$filters" +
            ")"
    }
}
