package fi.lanrovia.hbx.api.hal.ui

import android.content.Context
import android.net.Uri
import net.openid.appauth.AuthorizationServiceConfiguration
import tv.lanrovia.hyper.api.HttpClientHelper

/**
 * Where the Keycloak sign-in service of the configured server is, and how this app is known
 * there. The endpoints are those Keycloak serves for the realm under the HBX server.
 */
class AppAuthConfiguration(val context: Context) {

    companion object {
        const val REALM = LoginActivity.REALM
        const val SCOPE = "openid xrtv"
    }

    val clientId: String get() = context.packageName

    val redirectUri: Uri get() = Uri.parse(context.packageName + ":/oauth2redirect")

    private val realmUrl: String get() = HttpClientHelper.serverUrl + "/realms/" + REALM + "/protocol/openid-connect"

    val serviceConfiguration: AuthorizationServiceConfiguration
        get() = AuthorizationServiceConfiguration(
            Uri.parse("$realmUrl/auth"),
            Uri.parse("$realmUrl/token"),
            null,
            Uri.parse("$realmUrl/logout")
        )
}
