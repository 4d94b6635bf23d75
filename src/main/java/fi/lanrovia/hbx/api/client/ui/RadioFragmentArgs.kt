/*
 * Holds the radio screen's one navigation argument, channel_id, and copies it to and from a Bundle
 * or a SavedStateHandle under that key.
 */
package fi.lanrovia.hbx.api.client.ui

import android.os.Bundle

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * The default is the four-letter string "null", not a null value.
 */
data class RadioFragmentArgs(
    val channelId: String? = "null"
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("channel_id", this.channelId)
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("channel_id", this.channelId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): RadioFragmentArgs {
            // Sets the class loader for the bundle before it is read.
            bundle.setClassLoader(RadioFragmentArgs::class.java.classLoader)
            val __channelId : String?
            if (bundle.containsKey("channel_id")) {
                __channelId = bundle.getString("channel_id")
            } else {
                __channelId = "null"
            }
            return RadioFragmentArgs(__channelId)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                RadioFragmentArgs {
            val __channelId : String?
            if (savedStateHandle.contains("channel_id")) {
                // Follows the same rule as fromBundle: a missing key falls back to the default
                // string.
                __channelId = savedStateHandle["channel_id"]
            } else {
                __channelId = "null"
            }
            return RadioFragmentArgs(__channelId)
        }
    }
}
