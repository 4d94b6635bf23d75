/*
 * Carries the six navigation arguments of the media grid screen and converts them to and from a
 * Bundle or SavedStateHandle under fixed string keys. toBundle and fromBundle, like
 * toSavedStateHandle and fromSavedStateHandle, must agree on those keys and on the types stored
 * under them, or reading fails or yields wrong values. Every argument is required on read: a
 * missing key throws IllegalArgumentException, while a key present with a null value is accepted
 * for the nullable arguments.
 */
package fi.lanrovia.hbx.api.client.ui.vod

import android.os.Bundle
import android.os.Parcelable

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

import java.io.Serializable

/**
 * fragmentLayout is the only non-nullable argument; the other five may be null but their keys must
 * still be written.
 */
data class MediaGridFragmentArgs(
  val navigationFragmentLabel: String?,
  val fragmentLayout: Int,
  val fragmentBaseUrl: String?,
  val filters: String?,
  val settingsBundle: Bundle?,
  val fragmentCategoryLevel: String?
) : NavArgs {
  /**
   * Writes every argument, null ones included, so fromBundle finds each key present; the nested
   * settings bundle goes in through putParcelable because Bundle implements Parcelable.
   */
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("navigation_fragment_label", this.navigationFragmentLabel)
    result.putInt("fragment_layout", this.fragmentLayout)
    result.putString("fragment_base_url", this.fragmentBaseUrl)
    result.putString("filters", this.filters)
    if (Parcelable::class.java.isAssignableFrom(Bundle::class.java)) {
      result.putParcelable("settings_bundle", this.settingsBundle as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(Bundle::class.java)) {
      result.putSerializable("settings_bundle", this.settingsBundle as Serializable?)
    } else {
      throw UnsupportedOperationException(Bundle::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    result.putString("fragment_category_level", this.fragmentCategoryLevel)
    return result
  }

  /**
   * Same keys and values as toBundle, but in a SavedStateHandle, so a ViewModel can read the
   * arguments back through fromSavedStateHandle.
   */
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    // set records the key even when the value is null, which is what lets the contains checks in
    // fromSavedStateHandle pass for null arguments.
    result.set("navigation_fragment_label", this.navigationFragmentLabel)
    result.set("fragment_layout", this.fragmentLayout)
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
    result.set("fragment_category_level", this.fragmentCategoryLevel)
    return result
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): MediaGridFragmentArgs {
      // Sets the class loader before any read so the nested settings Bundle, stored as a
      // Parcelable, can be unmarshalled with this app's classes.
      bundle.setClassLoader(MediaGridFragmentArgs::class.java.classLoader)
      val __navigationFragmentLabel : String?
      if (bundle.containsKey("navigation_fragment_label")) {
        __navigationFragmentLabel = bundle.getString("navigation_fragment_label")
      } else {
        throw IllegalArgumentException("Required argument \"navigation_fragment_label\" is missing and does not have an android:defaultValue")
      }
      val __fragmentLayout : Int
      if (bundle.containsKey("fragment_layout")) {
        // getInt returns 0 when the key holds a non-int value, so a wrongly typed entry yields
        // layout 0 rather than an exception.
        __fragmentLayout = bundle.getInt("fragment_layout")
      } else {
        throw IllegalArgumentException("Required argument \"fragment_layout\" is missing and does not have an android:defaultValue")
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
          // get returns the stored Parcelable untyped; the cast to Bundle? keeps a stored null as
          // null.
          __settingsBundle = bundle.get("settings_bundle") as Bundle?
        } else {
          throw UnsupportedOperationException(Bundle::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"settings_bundle\" is missing and does not have an android:defaultValue")
      }
      val __fragmentCategoryLevel : String?
      if (bundle.containsKey("fragment_category_level")) {
        __fragmentCategoryLevel = bundle.getString("fragment_category_level")
      } else {
        throw IllegalArgumentException("Required argument \"fragment_category_level\" is missing and does not have an android:defaultValue")
      }
      // Constructor order must match the data class parameters; four of them are String?, so a
      // swap here would still compile.
      return MediaGridFragmentArgs(__navigationFragmentLabel, __fragmentLayout, __fragmentBaseUrl,
          __filters, __settingsBundle, __fragmentCategoryLevel)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): MediaGridFragmentArgs {
      val __navigationFragmentLabel : String?
      if (savedStateHandle.contains("navigation_fragment_label")) {
        // The element type is inferred from the declared variable, so each typed read relies on
        // toSavedStateHandle having stored that type.
        __navigationFragmentLabel = savedStateHandle["navigation_fragment_label"]
      } else {
        throw IllegalArgumentException("Required argument \"navigation_fragment_label\" is missing and does not have an android:defaultValue")
      }
      // Held as Int? because a SavedStateHandle can map a key to null, unlike the primitive Bundle
      // read above.
      val __fragmentLayout : Int?
      if (savedStateHandle.contains("fragment_layout")) {
        __fragmentLayout = savedStateHandle["fragment_layout"]
        // Example: a handle where fragment_layout was set to null passes the contains check but
        // fails here with IllegalArgumentException.
        if (__fragmentLayout == null) {
          throw IllegalArgumentException("Argument \"fragment_layout\" of type integer does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"fragment_layout\" is missing and does not have an android:defaultValue")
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
      val __fragmentCategoryLevel : String?
      if (savedStateHandle.contains("fragment_category_level")) {
        __fragmentCategoryLevel = savedStateHandle["fragment_category_level"]
      } else {
        throw IllegalArgumentException("Required argument \"fragment_category_level\" is missing and does not have an android:defaultValue")
      }
      // __fragmentLayout is smart-cast to Int here because the null case threw above.
      return MediaGridFragmentArgs(__navigationFragmentLabel, __fragmentLayout, __fragmentBaseUrl,
          __filters, __settingsBundle, __fragmentCategoryLevel)
    }
  }
}
