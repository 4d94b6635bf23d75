/*
 * Describes the three string arguments that open the media group grid screen and converts them to
 * and from a Bundle or a SavedStateHandle. The three keys are written under the same strings on
 * the way out and looked up on the way in, so a value written by toBundle or toSavedStateHandle is
 * read back by the matching factory. All three arguments are required: each reader throws
 * IllegalArgumentException when a key is missing. A key that is present but holds null gives a
 * null field.
 */
package fi.lanrovia.hbx.api.client.ui.vod

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * Every field is nullable, so "required" only means the key must exist, not that it holds a value.
 */
data class MediaGroupGridFragmentArgs(
    val navigationFragmentLabel: String?,
    val fragmentBaseUrl: String?,
    val filters: String?
) : NavArgs {
    /**
     * Puts all three keys even when a value is null, so the result always passes the containsKey
     * checks in fromBundle.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("navigation_fragment_label", this.navigationFragmentLabel)
        result.putString("fragment_base_url", this.fragmentBaseUrl)
        result.putString("filters", this.filters)
        return result
    }

    /**
     * Sets all three keys, null values included, so fromSavedStateHandle finds each one through
     * contains.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("navigation_fragment_label", this.navigationFragmentLabel)
        result.set("fragment_base_url", this.fragmentBaseUrl)
        result.set("filters", this.filters)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MediaGroupGridFragmentArgs {
            // Gives the bundle this class's loader before any value is read from it.
            bundle.classLoader = MediaGroupGridFragmentArgs::class.java.classLoader
            // A key stored with a null value passes this check and yields null; only a missing key
            // throws.
            val navigationFragmentLabel: String?
            if (bundle.containsKey("navigation_fragment_label")) {
                navigationFragmentLabel = bundle.getString("navigation_fragment_label")
            } else {
                throw IllegalArgumentException("Required argument \"navigation_fragment_label\" is missing and does not have an android:defaultValue")
            }

            val fragmentBaseUrl: String?
            if (bundle.containsKey("fragment_base_url")) {
                fragmentBaseUrl = bundle.getString("fragment_base_url")
            } else {
                throw IllegalArgumentException("Required argument \"fragment_base_url\" is missing and does not have an android:defaultValue")
            }

            val filters: String?
            if (bundle.containsKey("filters")) {
                filters = bundle.getString("filters")
            } else {
                throw IllegalArgumentException("Required argument \"filters\" is missing and does not have an android:defaultValue")
            }

            // The values are passed in the constructor's order: label, base URL, filters.
            return MediaGroupGridFragmentArgs(navigationFragmentLabel, fragmentBaseUrl, filters)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): MediaGroupGridFragmentArgs {
            // Same presence rule as fromBundle: contains decides, and a stored null is accepted as
            // is.
            val navigationFragmentLabel: String?
            if (savedStateHandle.contains("navigation_fragment_label")) {
                navigationFragmentLabel = savedStateHandle["navigation_fragment_label"]
            } else {
                throw IllegalArgumentException("Required argument \"navigation_fragment_label\" is missing and does not have an android:defaultValue")
            }

            val fragmentBaseUrl: String?
            if (savedStateHandle.contains("fragment_base_url")) {
                fragmentBaseUrl = savedStateHandle["fragment_base_url"]
            } else {
                throw IllegalArgumentException("Required argument \"fragment_base_url\" is missing and does not have an android:defaultValue")
            }

            val filters: String?
            if (savedStateHandle.contains("filters")) {
                filters = savedStateHandle["filters"]
            } else {
                throw IllegalArgumentException("Required argument \"filters\" is missing and does not have an android:defaultValue")
            }

            return MediaGroupGridFragmentArgs(navigationFragmentLabel, fragmentBaseUrl, filters)
        }
    }
}
