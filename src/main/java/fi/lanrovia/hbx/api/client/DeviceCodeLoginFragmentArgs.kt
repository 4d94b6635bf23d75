/*
 * Holds the single nullable "code" navigation argument and converts it to and from a Bundle or a
 * SavedStateHandle under the key "code". Both factories require the key to be present, and a
 * missing key throws IllegalArgumentException.
 */
package fi.lanrovia.hbx.api.client

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class DeviceCodeLoginFragmentArgs(
    val code: String?
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("code", this.code)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("code", this.code)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DeviceCodeLoginFragmentArgs {
            bundle.classLoader = DeviceCodeLoginFragmentArgs::class.java.classLoader
            val code : String?
            if (bundle.containsKey("code")) {
                code = bundle.getString("code")
            } else {
                throw IllegalArgumentException("Required argument \"code\" is missing and does not have an android:defaultValue")
            }
            return DeviceCodeLoginFragmentArgs(code)
        }

        @JvmStatic

        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                DeviceCodeLoginFragmentArgs {
            val code : String?
            if (savedStateHandle.contains("code")) {
                code = savedStateHandle["code"]
            } else {
                throw IllegalArgumentException(
                    "Required argument \"code\" is missing and does not have an android:defaultValue"
                )
            }
            return DeviceCodeLoginFragmentArgs(code)
        }
    }
}
