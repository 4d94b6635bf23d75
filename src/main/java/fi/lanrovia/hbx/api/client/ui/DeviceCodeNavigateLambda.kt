/*
 * Waits up to five seconds for the home activity's menu, then sends the nav host to the
 * device-code login screen with the login session as an argument. If the wait times out, the
 * navigation is skipped and only a warning is logged.
 */
package fi.lanrovia.hbx.api.client.ui

import android.util.Log
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import fi.lanrovia.hbx.api.client.DeviceCodeLoginFragmentArgs
import fi.lanrovia.hbx.api.client.R
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import org.koin.android.ext.android.get
import kotlin.time.Duration.Companion.seconds

suspend fun navigateToDeviceCodeLogin(activity: HomeActivity, loginSession: String) {
    try {
        withTimeout(5.seconds) {
            activity.waitForMenu()
        }

        // now show the login screen
        val fragment = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
        // The NavOptions are resolved from the Koin container rather than built here.
        fragment.navController.navigate(
            R.id.deviceCodeLoginFragment,
            DeviceCodeLoginFragmentArgs(loginSession).toBundle(),
            activity.get<NavOptions>())
    } catch (e: TimeoutCancellationException) {
        Log.w(HomeActivity.TAG, e)
    }
}
