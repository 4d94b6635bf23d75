/*
 * Android Platform: the name carries the SDK level, and the device model is looked up once on
 * first use.
 */
package tv.lanrovia.hyper.api

import android.os.Build
import platform.DeviceModelProvider

class AndroidPlatform : Platform {
    override val name: String = "Android ${Build.VERSION.SDK_INT}"

    override val deviceModel: String by lazy {
        DeviceModelProvider.lookup()
    }

    override val deviceType = "android"
}
