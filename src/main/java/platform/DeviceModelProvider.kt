package platform

import android.os.Build

/**
 * Device model lookup for AndroidPlatform.
 */
object DeviceModelProvider {
    /**
     * The maker and model, e.g. "Google Pixel 7"; the model alone when it already starts with the
     * maker's name.
     */
    fun lookup(): String {
        val manufacturer = Build.MANUFACTURER ?: ""
        val model = Build.MODEL ?: ""
        return if (model.startsWith(manufacturer, ignoreCase = true)) model else "$manufacturer $model".trim()
    }
}
