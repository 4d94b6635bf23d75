/*
 * Runs a two-stage login for LoginActivity. In the hbx scope it loads the service home, picks the
 * subscriber form (username and password) or the JWT bearer form according to task.usernameAuth,
 * fills it with device details and submits it. A response with the required grants becomes a
 * stored bearer token. A second reader then loads the xrtv home and follows its me link, and the
 * profile language is saved to preferences and LocaleHelper, with a CUID set when the app is
 * configured to use one. It returns true only if every step succeeds, and false at the first
 * failure.
 */
package fi.lanrovia.hbx.api.hal.ui

import android.os.Build
import android.util.Log
import androidx.preference.PreferenceManager
import com.google.firebase.messaging.FirebaseMessaging
import fi.lanrovia.hbx.api.client.util.LocaleHelper
import fi.lanrovia.hbx.mediaplayer.util.Security
import java.io.IOException
import java.util.Locale
import tv.lanrovia.hbx.sdk.R
import tv.lanrovia.hyper.api.HttpClientHelper
import tv.lanrovia.hyper.api.client.HalAPI
import tv.lanrovia.hyper.api.client.HalReader
import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation
import tv.lanrovia.hyper.api.model.common.HBXAuthFunctions
import tv.lanrovia.hyper.api.model.common.forms.IntentForm
import tv.lanrovia.hyper.api.model.xrtv.forms.AuthIntentForm

class UserLoginCoroutine(
    private val task: LoginActivity.UserLoginTask,
    private val activity: LoginActivity
) {

    @Suppress("RedundantSuspendModifier")
    suspend operator fun invoke(): Boolean {
        // Authentication part - hbx scope

        task.halReader = HalReader("hbx", true)
        val home = task.halReader.getHal(HttpClientHelper.serviceHref)

        // Only 200 is accepted; any other code fails before the body is used.
        if (task.halReader.responseCode != 200) {
            Log.e(task.tag, "Error fetching data")
            return false
        }

        if (home == null) {
            Log.e(task.tag, "Error parsing response")
            return false
        }

        // Use form to login
        val loginForm: IntentForm

        val queryParams = HashMap<String, String>()
        queryParams["scope"] = "xrtv"

        // Login with username and password
        if (task.usernameAuth) {
            // A null username or password is simply not set, so the form keeps its own value for
            // that field.
            activity.username?.let { queryParams["username"] = it }
            activity.password?.let { queryParams["password"] = it }

            val forms =
                home.getResourcesByRel(activity.getString(R.string.hbx_subscriber_login_form))
            val formRR = forms.firstOrNull() ?: return false

            loginForm = AuthIntentForm(formRR)
        } else {
            // Use JWT bearer otherwise if possible
            activity.lastError?.let { queryParams["assertion"] = it }

            // On this path activity.lastError, when non-null, is sent as the assertion.
            val forms =
                home.getResourcesByRel(activity.getString(fi.lanrovia.hbx.api.client.R.string.hbx_jwt_bearer_login_form))
            val formRR = forms.firstOrNull() ?: return false

            loginForm = AuthIntentForm(formRR)
        }

        queryParams["device_type"] = activity.getString(fi.lanrovia.hbx.api.client.R.string.device_type)
        // The serial is stored in activity.lastMessage once and reused. It comes from the same
        // Security.getSerial call that ProvisionDelegateImpl uses for matching entitlements.
        if (activity.lastMessage == null) {
            activity.lastMessage = Security.getSerial(activity.baseContext)
        }

        val mac = Security.getMacAddress(activity.baseContext)

        queryParams["mac"] = mac
        activity.lastMessage?.let { queryParams["device_serial"] = it }
        // With SDK level 33, this gives the device prefix, then "; ", the device name, then ";
        // SDK: 33".
        queryParams["device_model"] =
            activity.getString(fi.lanrovia.hbx.api.client.R.string.device_prefix) + "; " + Security.getDeviceName() +
                "; SDK: " + Build.VERSION.SDK_INT
        queryParams["action"] = "update"

        // Each key is set once; HashMap iteration order is unspecified, so no field may depend on
        // another being set first.
        for ((key, value) in queryParams) {
            loginForm.setPropertyValue(key, value)
        }

        val loginFormRes = task.halReader.sendForm(loginForm) ?: return false
        // Missing grants are marked through serviceRequired, which separates them from network or
        // parse failures that also return false.
        if (!HBXAuthFunctions.hasRequiredGrants(loginFormRes)) {
            task.serviceRequired = true
            return false
        }

        // The token is stored before the xrtv-scope reader below makes its requests.
        HBXAuthFunctions.createAndStoreBearerToken(loginFormRes)

        // Parse xrtv scope

        val reader = HalReader(HalAPI.XRTV_REALM)
        val xrtvHome: ReadableRepresentation? = reader.getHal(HttpClientHelper.serviceHref)

        // hasCriticalError is checked after each xrtv request, so a failed home or me fetch stops
        // the login.
        if (task.hasCriticalError(reader)) {
            return false
        }

        // Parse me

        val meLink = xrtvHome?.getLinkByRel("xrtv:" + activity.getString(R.string.hal_me))
            ?: return false
        val me = reader.getHal(
            meLink.href,
            "xrtv"
        )

        if (task.hasCriticalError(reader)) {
            return false
        }

        if (me == null) {
            return false
        }

        val props = me.properties
        // A missing or non-String profileLanguage keeps the current language.
        activity.mDefaultLanguage = props["profileLanguage"] as? String ?: LocaleHelper.currentLocale.language

        // Update language

        val prefs = PreferenceManager.getDefaultSharedPreferences(activity.baseContext)

        // apply writes the preference in the background, while LocaleHelper is updated in memory
        // right away.
        val editor = prefs.edit()
        editor.putString("clientUiLanguage", activity.mDefaultLanguage)
        editor.apply()
        LocaleHelper.currentLocale = Locale(activity.mDefaultLanguage)

        // Set CUID on success if supported

        if (activity.resources.getBoolean(fi.lanrovia.hbx.api.client.R.bool.uses_cuid)) {
            // For a username u1, the CUID becomes the configured prefix followed by "_u1".
            Security.setCUID(
                activity.baseContext,
                activity.getString(fi.lanrovia.hbx.api.client.R.string.cuid_prefix) + "_" + (props["username"])
            )
        }

        try {
            // An IOException here is only printed; login still reports success.
            FirebaseMessaging.getInstance().deleteToken()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return true
    }
}
