/*
 * Navigation directions from search to the media grid destination, carrying six optional values
 * that arguments packs into a Bundle under fixed keys. equals and hashCode both use all six
 * fields, so equal directions hash alike.
 */
package search.support

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import fi.lanrovia.hbx.api.client.R
import java.io.Serializable

internal class SearchToMediaGridAction(
    val navigationFragmentLabel: String?,
    val fragmentLayout: Int,
    val fragmentBaseUrl: String?,
    val filters: String?,
    val settingsBundle: Bundle?,
    val fragmentCategoryLevel: String?,
) : NavDirections {
    // The menu-built search destination carries no actions after the graph merge, so the
    // destination id is navigated to directly.
    override val actionId: Int get() = R.id.mediaGridFragment

    /**
     * Folds the fields in declaration order with factor 31, counting null as 0 and letting Int
     * overflow wrap. With fragmentLayout 1 and every nullable field null, the result is 31^4 =
     * 923521.
     */
    override fun hashCode(): Int {
        var result = 0
        result = 31 * result + (navigationFragmentLabel?.hashCode() ?: 0)
        result = 31 * result + fragmentLayout.hashCode()
        result = 31 * result + (fragmentBaseUrl?.hashCode() ?: 0)
        result = 31 * result + (filters?.hashCode() ?: 0)
        result = 31 * result + (settingsBundle?.hashCode() ?: 0)
        result = 31 * result + (fragmentCategoryLevel?.hashCode() ?: 0)
        return result
    }

    /**
     * Bundle does not override equals, so settingsBundle is compared by reference. Two bundles
     * with the same contents but different instances make the directions unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SearchToMediaGridAction) return false

        if (navigationFragmentLabel != other.navigationFragmentLabel) return false
        if (fragmentLayout != other.fragmentLayout) return false
        if (fragmentBaseUrl != other.fragmentBaseUrl) return false
        if (filters != other.filters) return false
        if (settingsBundle != other.settingsBundle) return false
        if (fragmentCategoryLevel != other.fragmentCategoryLevel) return false

        return true
    }

    /**
     * Each read builds a new Bundle, and a null string is still written under its key as a null
     * value.
     */
    override val arguments: Bundle get() {
        val result = Bundle()
        result.putString("navigation_fragment_label", this.navigationFragmentLabel)
        result.putInt("fragment_layout", this.fragmentLayout)
        result.putString("fragment_base_url", this.fragmentBaseUrl)
        result.putString("filters", this.filters)
        // Bundle implements Parcelable, so settingsBundle is stored with putParcelable, including
        // when it is null.
        if (Parcelable::class.java.isAssignableFrom(Bundle::class.java)) {
            result.putParcelable("settings_bundle", this.settingsBundle as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Bundle::class.java)) {
            result.putSerializable("settings_bundle", this.settingsBundle as Serializable?)
        } else {
            throw UnsupportedOperationException(Bundle::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putString("fragment_category_level", this.fragmentCategoryLevel)
        return result
    }

    /**
     * Lists every field in declaration order, with the bundle shown through its own toString.
     */
    override fun toString(): String {
        return "ActionSearchFragmentToMediaGridFragment(" +
            "navigationFragmentLabel=$navigationFragmentLabel, " +
            "fragmentLayout=$fragmentLayout, " +
            "fragmentBaseUrl=$fragmentBaseUrl, " +
            "filters=$filters, " +
            "settingsBundle=$settingsBundle, " +
            "fragmentCategoryLevel=$fragmentCategoryLevel" +
            ")"
    }
}
