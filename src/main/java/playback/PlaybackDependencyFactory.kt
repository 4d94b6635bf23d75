package playback

import android.content.Context
import android.net.wifi.WifiManager
import androidx.preference.PreferenceManager
import fi.lanrovia.hbx.api.mediaplayer.LanroviaPlaybackController
import org.koin.core.parameter.parametersOf

// Builds one of the controller's dependencies, chosen by [kind]
fun playbackDependencyFactory(c: LanroviaPlaybackController, kind: Int): Any = when (kind) {
    // Kind 0 gives Koin parameters holding the controller and its surface view.
    0 -> parametersOf(c, c.surfaceView)
    // Kind 1 gives the developer flag, which is false when it was never stored.
    1 -> PreferenceManager.getDefaultSharedPreferences(
        c.context.baseContext
    ).getBoolean("DEVELOPER_VALUE", false)
    else -> {
        val wifiManager: WifiManager =
            c.context.applicationContext.getSystemService(
                Context.WIFI_SERVICE,
            ) as WifiManager
        // Any other kind gives a high-performance Wi-Fi lock tagged video_lock, returned without
        // being acquired.
        wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "video_lock")
    }
}
