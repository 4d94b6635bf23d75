/*
 * Decides whether a query result may be used and, when it may not, reacts to the HTTP status with
 * a toast, sign-out, activity finish or sign-in redirect. A present responseRR short-circuits to
 * the view model's check; otherwise lastResponseCode picks the branch. Every status-code branch
 * returns false.
 */
package fi.lanrovia.hbx.api.client.ui

import android.util.Log
import android.widget.Toast
import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.hal.data.StringService
import tv.lanrovia.hyper.api.HttpClientHelper
import tv.lanrovia.hyper.api.client.APIState
import tv.lanrovia.hyper.api.client.HalAPI
import tv.lanrovia.hyper.api.model.xrtv.HbxMenuItem
import tv.lanrovia.hyper.api.model.xrtv.MainMenuType

class QueryErrorHandler(
    private val activity: MainActivityBase,
    private val errorStringId: Int
): (HalAPI.QueryData) -> Boolean {

    override fun invoke(data: HalAPI.QueryData): Boolean {
        if (data.responseRR != null) {
            return if (activity.appViewModel.checkOK(data) is APIState.Success) {
                true
            } else {
                false
            }
        }
        val code = data.lastResponseCode
        when (code) {
            400 -> {
                Toast.makeText(
                    activity,
                    StringService.getText(
                        activity,
                        R.string.error_bad_request
                    ),
                    Toast.LENGTH_SHORT
                ).show()
                activity.finish()
                return false
            }
            401 -> {
                // 401 only clears the logged-in flag and then falls through to the final return
                // false without a message.
                activity.appViewModel.setLoggedIn(false)
            }
            403, 500 -> {
                // 403 and 500 are just logged with the reader's last error message; no toast is
                // shown and false is returned below.
                val errorMessage = data.halReader.lastErrorMessage
                Log.w(
                    MainActivityBase.TAG,
                    "Got code forbidden: $errorMessage"
                )
            }
            404 -> {
                Toast.makeText(
                    activity, StringService.getText(
                        activity,
                        errorStringId
                    ), Toast.LENGTH_SHORT
                ).show()
                // 404 uses the caller-supplied errorStringId, then opens a sign-in menu item whose
                // icon URL is built from the current server URL.
                activity.startActivityFromMenuItem(
                    HbxMenuItem(
                        StringService.getText(
                            R.string.menu_sign_in
                        ),
                        HttpClientHelper.serverUrl
                                    + "/pctv/resources/app/assets/drawables/settings-icon.png",
                        MainMenuType.SIGN_IN,
                        true
                    )
                )
                return false
            }
            429, 502, 504 -> {
                // 429, 502 and 504 sign the user out before the long toast.
                activity.appViewModel.signOut(activity)
                Toast.makeText(
                    activity,
                    StringService.getText(
                        activity,
                        R.string.general_service_unavailable
                    ), Toast.LENGTH_LONG
                ).show()
                return false
            }
            503 -> {
                Toast.makeText(
                    activity,
                    StringService.getText(
                        activity,
                        R.string.error_maintenance
                    ),
                    Toast.LENGTH_SHORT
                ).show()
                // 503 shows the maintenance message but, unlike 400 and unlisted codes, keeps the
                // activity open.
                return false
            }
            else -> {
                Toast.makeText(
                    activity,
                    StringService.getText(
                        activity,
                        R.string.error_server_no_data
                    ),
                    Toast.LENGTH_SHORT
                ).show()
                // Any code not listed, for example 200 without responseRR or 418, shows a no-data
                // toast and closes the activity.
                activity.finish()
                return false
            }
        }

        return false
    }
}
