/*
 * Navigation directions from search to the recordings destination, with three optional strings and
 * an optional settings Bundle. arguments packs them under fixed keys, and equals and hashCode use
 * all four fields.
 */
package search.support

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import fi.lanrovia.hbx.api.client.R
import java.io.Serializable

internal class SearchToRecordingsAction(
    val navigationFragmentLabel: String?,
    val fragmentBaseUrl: String?,
    val filters: String?,
    val settingsBundle: Bundle?,
) : NavDirections {
    // The menu-built search destination carries no actions after the graph merge, so the
    // destination id is navigated to directly.
    override val actionId: Int get() = R.id.recordingsFragment

    /**
     * Fields fold in declaration order with null as 0. If only filters is set, the first two steps
     * give 0, so the result is filters.hashCode() * 31.
     */
    override fun hashCode(): Int {
        var result = 0
        result = 31 * result + (navigationFragmentLabel?.hashCode() ?: 0)
        result = 31 * result + (fragmentBaseUrl?.hashCode() ?: 0)
        result = 31 * result + (filters?.hashCode() ?: 0)
        result = 31 * result + (settingsBundle?.hashCode() ?: 0)
        return result
    }

    /**
     * settingsBundle compares by reference because Bundle does not override equals, so a rebuilt
     * bundle with equal contents gives unequal directions.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SearchToRecordingsAction) return false

        if (navigationFragmentLabel != other.navigationFragmentLabel) return false
        if (fragmentBaseUrl != other.fragmentBaseUrl) return false
        if (filters != other.filters) return false
        if (settingsBundle != other.settingsBundle) return false

        return true
    }

    /**
     * Each read builds a fresh Bundle. Because Bundle implements Parcelable, settingsBundle is
     * stored with putParcelable, including when it is null.
     */
    override val arguments: Bundle get() {
        val result = Bundle()
        result.putString("navigation_fragment_label", this.navigationFragmentLabel)
        result.putString("fragment_base_url", this.fragmentBaseUrl)
        result.putString("filters", this.filters)
        if (Parcelable::class.java.isAssignableFrom(Bundle::class.java)) {
            result.putParcelable("settings_bundle", this.settingsBundle as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Bundle::class.java)) {
            result.putSerializable("settings_bundle", this.settingsBundle as Serializable?)
        } else {
            throw UnsupportedOperationException(Bundle::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    /**
     * The label at the front differs from the class name, so log output shows that label.
     */
    override fun toString(): String {
        return "ActionSearchFragmentToRecordingsFragment(" +
            "navigationFragmentLabel=$navigationFragmentLabel, " +
            "fragmentBaseUrl=$fragmentBaseUrl, " +
            "filters=$filters, " +
            "settingsBundle=$settingsBundle" +
            ")"
    }
}
