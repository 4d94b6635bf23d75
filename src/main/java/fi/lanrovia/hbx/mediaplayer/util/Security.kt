package fi.lanrovia.hbx.mediaplayer.util

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import androidx.core.content.edit
import androidx.preference.PreferenceManager
import java.net.NetworkInterface

/**
 * Device identity sent to the service at login and used for DRM provisioning. The serial is the
 * same value HBXAuthFunctions sends (ANDROID_ID), so the login, the device resource and the
 * provisioning all name the device alike.
 */
object Security {

    const val CUID_KEY = "CUID_VALUE"

    private const val UNKNOWN_MAC = "02:00:00:00:00:00"

    @SuppressLint("HardwareIds")
    @JvmStatic
    fun getSerial(context: Context?): String {
        val resolver = context?.contentResolver ?: return ""
        return Settings.Secure.getString(resolver, Settings.Secure.ANDROID_ID) ?: ""
    }

    /**
     * The hardware address of the wlan interface when the platform exposes it, otherwise the
     * fixed value Android reports to applications.
     */
    @JvmStatic
    fun getMacAddress(context: Context?): String {
        try {
            val networkInterfaces = NetworkInterface.getNetworkInterfaces() ?: return UNKNOWN_MAC
            for (networkInterface in networkInterfaces) {
                if (!networkInterface.name.equals("wlan0", ignoreCase = true)) continue
                val address = networkInterface.hardwareAddress ?: continue
                return address.joinToString(":") { String.format("%02X", it) }
            }
        } catch (e: Exception) {
            // No interfaces to read
        }
        return UNKNOWN_MAC
    }

    @JvmStatic
    fun getDeviceName(): String {
        val manufacturer = Build.MANUFACTURER ?: ""
        val model = Build.MODEL ?: ""
        return if (model.startsWith(manufacturer, ignoreCase = true)) model else "$manufacturer $model".trim()
    }

    @JvmStatic
    fun setCUID(context: Context, cuid: String) {
        PreferenceManager.getDefaultSharedPreferences(context).edit {
            putString(CUID_KEY, cuid)
        }
    }
}
