/*
 * Carries the three navigation arguments of the tabloid guide and converts them to and from a
 * Bundle or a SavedStateHandle under the keys navigation_fragment_label, show_channel and
 * settings_bundle. The two readers require all three keys to be present and throw
 * IllegalArgumentException when one is missing, while each value itself may be null. show_channel
 * is read leniently, so any non-String value becomes null, which the fragment treats as no channel
 * to show.
 */
package fi.lanrovia.hbx.api.client.ui.epg

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable

data class TabloidEpgFragmentArgs(
  val navigationFragmentLabel: String?,
  val showChannel: String?,
  val settingsBundle: Bundle?
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("navigation_fragment_label", this.navigationFragmentLabel)
    result.putString("show_channel", this.showChannel)
    // Bundle implements Parcelable, so settings_bundle is always written with putParcelable and
    // the other branches are not reached.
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

  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("navigation_fragment_label", this.navigationFragmentLabel)
    result.set("show_channel", this.showChannel)
    if (Parcelable::class.java.isAssignableFrom(Bundle::class.java)) {
      // Stored the same way and under the same key as in toBundle, so each form is read back by
      // its matching from-method.
      result.set("settings_bundle", this.settingsBundle as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(Bundle::class.java)) {
      result.set("settings_bundle", this.settingsBundle as Serializable?)
    } else {
      throw UnsupportedOperationException(Bundle::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): TabloidEpgFragmentArgs {
      // Set before any read so the nested settings_bundle is unparcelled with this app's class
      // loader.
      bundle.setClassLoader(TabloidEpgFragmentArgs::class.java.classLoader)
      val __navigationFragmentLabel : String?
      if (bundle.containsKey("navigation_fragment_label")) {
        __navigationFragmentLabel = bundle.getString("navigation_fragment_label")
      } else {
        // A key present with a null value passes this check; only a missing key is an error.
        throw IllegalArgumentException("Required argument \"navigation_fragment_label\" is missing and does not have an android:defaultValue")
      }
      val __showChannel : String?
      if (bundle.containsKey("show_channel")) {
        // The menu's destination writes show_channel as a Boolean; only a String names a channel.
        __showChannel = bundle.get("show_channel") as? String
      } else {
        throw IllegalArgumentException("Required argument \"show_channel\" is missing and does not have an android:defaultValue")
      }
      val __settingsBundle : Bundle?
      if (bundle.containsKey("settings_bundle")) {
        if (Parcelable::class.java.isAssignableFrom(Bundle::class.java) ||
            Serializable::class.java.isAssignableFrom(Bundle::class.java)) {
          // A value under this key that is not a Bundle throws ClassCastException rather than
          // being dropped, unlike show_channel.
          __settingsBundle = bundle.get("settings_bundle") as Bundle?
        } else {
          throw UnsupportedOperationException(Bundle::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"settings_bundle\" is missing and does not have an android:defaultValue")
      }
      return TabloidEpgFragmentArgs(__navigationFragmentLabel, __showChannel, __settingsBundle)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): TabloidEpgFragmentArgs {
      val __navigationFragmentLabel : String?
      if (savedStateHandle.contains("navigation_fragment_label")) {
        __navigationFragmentLabel = savedStateHandle.get<String?>("navigation_fragment_label")
      } else {
        throw IllegalArgumentException("Required argument \"navigation_fragment_label\" is missing and does not have an android:defaultValue")
      }
      val __showChannel : String?
      if (savedStateHandle.contains("show_channel")) {
        // Same rule as in fromBundle: a Boolean or any other non-String value gives null instead
        // of failing.
        __showChannel = savedStateHandle.get<Any?>("show_channel") as? String
      } else {
        throw IllegalArgumentException("Required argument \"show_channel\" is missing and does not have an android:defaultValue")
      }
      val __settingsBundle : Bundle?
      if (savedStateHandle.contains("settings_bundle")) {
        if (Parcelable::class.java.isAssignableFrom(Bundle::class.java) ||
            Serializable::class.java.isAssignableFrom(Bundle::class.java)) {
          __settingsBundle = savedStateHandle.get<Bundle?>("settings_bundle")
        } else {
          throw UnsupportedOperationException(Bundle::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"settings_bundle\" is missing and does not have an android:defaultValue")
      }
      return TabloidEpgFragmentArgs(__navigationFragmentLabel, __showChannel, __settingsBundle)
    }
  }
}
