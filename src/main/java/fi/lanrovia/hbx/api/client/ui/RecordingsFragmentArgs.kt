/*
 * Holds the four navigation arguments of RecordingsFragment and converts them to and from a Bundle
 * or a SavedStateHandle under fixed snake_case keys. The writers and readers must use the same
 * keys. Each reader requires all four keys to be present even though every value may be null, and
 * throws IllegalArgumentException for a missing key. The settings bundle is stored as a
 * Parcelable, since Bundle implements Parcelable, so the Serializable and exception branches are
 * not taken on Android.
 */
package fi.lanrovia.hbx.api.client.ui

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable

/**
 * Every field is nullable; a null value is still written under its key, so it counts as present
 * when read back.
 */
public data class RecordingsFragmentArgs(
  public val navigationFragmentLabel: String?,
  public val fragmentBaseUrl: String?,
  public val filters: String?,
  public val settingsBundle: Bundle?
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("navigation_fragment_label", this.navigationFragmentLabel)
    result.putString("fragment_base_url", this.fragmentBaseUrl)
    result.putString("filters", this.filters)
    // Bundle implements Parcelable, so this branch is always taken; the key is written even when
    // settingsBundle is null.
    if (Parcelable::class.java.isAssignableFrom(Bundle::class.java)) {
      result.putParcelable("settings_bundle", this.settingsBundle as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(Bundle::class.java)) {
      result.putSerializable("settings_bundle", this.settingsBundle as Serializable?)
    } else {
      throw UnsupportedOperationException(Bundle::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  /**
   * Uses the same keys and null handling as toBundle, for state kept in a SavedStateHandle.
   */
  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("navigation_fragment_label", this.navigationFragmentLabel)
    result.set("fragment_base_url", this.fragmentBaseUrl)
    result.set("filters", this.filters)
    if (Parcelable::class.java.isAssignableFrom(Bundle::class.java)) {
      result.set("settings_bundle", this.settingsBundle as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(Bundle::class.java)) {
      result.set("settings_bundle", this.settingsBundle as Serializable?)
    } else {
      throw UnsupportedOperationException(Bundle::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): RecordingsFragmentArgs {
      // Sets the class loader so a nested Bundle inside the arguments can be unparcelled.
      bundle.setClassLoader(RecordingsFragmentArgs::class.java.classLoader)
      val __navigationFragmentLabel : String?
      if (bundle.containsKey("navigation_fragment_label")) {
        __navigationFragmentLabel = bundle.getString("navigation_fragment_label")
      } else {
        throw IllegalArgumentException("Required argument \"navigation_fragment_label\" is missing and does not have an android:defaultValue")
      }
      val __fragmentBaseUrl : String?
      if (bundle.containsKey("fragment_base_url")) {
        __fragmentBaseUrl = bundle.getString("fragment_base_url")
      } else {
        throw IllegalArgumentException("Required argument \"fragment_base_url\" is missing and does not have an android:defaultValue")
      }
      val __filters : String?
      if (bundle.containsKey("filters")) {
        __filters = bundle.getString("filters")
      } else {
        throw IllegalArgumentException("Required argument \"filters\" is missing and does not have an android:defaultValue")
      }
      val __settingsBundle : Bundle?
      if (bundle.containsKey("settings_bundle")) {
        if (Parcelable::class.java.isAssignableFrom(Bundle::class.java) ||
            Serializable::class.java.isAssignableFrom(Bundle::class.java)) {
          // The cast to Bundle? throws ClassCastException if the key holds a value of another
          // type.
          __settingsBundle = bundle.get("settings_bundle") as Bundle?
        } else {
          throw UnsupportedOperationException(Bundle::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"settings_bundle\" is missing and does not have an android:defaultValue")
      }
      return RecordingsFragmentArgs(__navigationFragmentLabel, __fragmentBaseUrl, __filters,
          __settingsBundle)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): RecordingsFragmentArgs {
      val __navigationFragmentLabel : String?
      if (savedStateHandle.contains("navigation_fragment_label")) {
        __navigationFragmentLabel = savedStateHandle["navigation_fragment_label"]
      } else {
        throw IllegalArgumentException("Required argument \"navigation_fragment_label\" is missing and does not have an android:defaultValue")
      }
      val __fragmentBaseUrl : String?
      if (savedStateHandle.contains("fragment_base_url")) {
        __fragmentBaseUrl = savedStateHandle["fragment_base_url"]
      } else {
        throw IllegalArgumentException("Required argument \"fragment_base_url\" is missing and does not have an android:defaultValue")
      }
      val __filters : String?
      if (savedStateHandle.contains("filters")) {
        __filters = savedStateHandle["filters"]
      } else {
        throw IllegalArgumentException("Required argument \"filters\" is missing and does not have an android:defaultValue")
      }
      val __settingsBundle : Bundle?
      if (savedStateHandle.contains("settings_bundle")) {
        if (Parcelable::class.java.isAssignableFrom(Bundle::class.java) ||
            Serializable::class.java.isAssignableFrom(Bundle::class.java)) {
          __settingsBundle = savedStateHandle["settings_bundle"]
        } else {
          throw UnsupportedOperationException(Bundle::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"settings_bundle\" is missing and does not have an android:defaultValue")
      }
      return RecordingsFragmentArgs(__navigationFragmentLabel, __fragmentBaseUrl, __filters,
          __settingsBundle)
    }
  }
}
