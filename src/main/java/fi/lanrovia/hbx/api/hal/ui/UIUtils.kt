package fi.lanrovia.hbx.api.hal.ui

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.util.Log

object UIUtils {

    /**
     * Opens the link in the browser or the app registered for it.
     */
    fun openLink(url: String, activity: Activity) {
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            Log.w("UIUtils", "No application to open $url", e)
        }
    }
}
