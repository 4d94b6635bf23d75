package fi.lanrovia.hbx.api.client.ui

import android.os.Bundle

/**
 * The launcher: shows the splash, then loads the service root, checks the device and opens the
 * first menu page when logged in, or shows the login screen first.
 */
class MainActivity : MainActivityBase() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (savedInstanceState == null) {
            if (appViewModel.isLoggedIn) {
                initData()
            } else {
                doLogin()
            }
        }
    }
}
