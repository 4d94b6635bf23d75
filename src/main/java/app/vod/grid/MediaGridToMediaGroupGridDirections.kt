/*
 * Navigation directions from the media grid to the media group grid destination, carrying a label,
 * a base URL and a filter string as nullable arguments. The arguments Bundle is rebuilt on every
 * read. Equality, hashing and toString use exactly those three values, so two instances holding
 * the same strings compare equal.
 */
package app.vod.grid

import android.os.Bundle
import androidx.navigation.NavDirections
import fi.lanrovia.hbx.api.client.R

class MediaGridToMediaGroupGridDirections(
    val navigationFragmentLabel: String?,
    val fragmentBaseUrl: String?,
    val filters: String?
) : NavDirections {

    override val actionId: Int
        // The menu-built grid destination carries no actions after the graph merge, so the
        // destination id is navigated to directly.
        get() = R.id.mediaGroupGridFragment

    override val arguments: Bundle
        get() {
            // A fresh Bundle on each access, so a caller that changes it does not affect later
            // reads; null values are still stored under their keys.
            val result = Bundle()
            result.putString("navigation_fragment_label", this.navigationFragmentLabel)
            result.putString("fragment_base_url", this.fragmentBaseUrl)
            result.putString("filters", this.filters)
            return result
        }

    /**
     * Equality is by value over the three strings compared with ==, so two null filters count as
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is MediaGridToMediaGroupGridDirections) {
            return false
        }
        if (this.navigationFragmentLabel != other.navigationFragmentLabel) {
            return false
        }
        if (this.fragmentBaseUrl != other.fragmentBaseUrl) {
            return false
        }
        if (this.filters != other.filters) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Null fields contribute 0, so with only filters set to "a" the hash is (0*31 + 0)*31 +
        // "a".hashCode() = 97.
        var result = this.navigationFragmentLabel?.hashCode() ?: 0
        result = result * 31 + (this.fragmentBaseUrl?.hashCode() ?: 0)
        result = result * 31 + (this.filters?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "ActionMediaGridFragmentToMediaGroupGridFragment(navigationFragmentLabel=${this.navigationFragmentLabel}, fragmentBaseUrl=${this.fragmentBaseUrl}, filters=${this.filters})"
}
