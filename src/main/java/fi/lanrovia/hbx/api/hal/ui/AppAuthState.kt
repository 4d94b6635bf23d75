/*
 * Stores the token response of the last Keycloak sign-in, with its receipt time, as one JSON
 * string in the default shared preferences. write, read and clear share KEY and the fields "time"
 * and "tokenResponse". read gives null when nothing is stored or when the stored text no longer
 * parses.
 */
package fi.lanrovia.hbx.api.hal.ui

import android.content.Context
import androidx.core.content.edit
import androidx.preference.PreferenceManager
import net.openid.appauth.TokenResponse
import org.json.JSONObject

/**
 * The tokens of the last Keycloak sign-in and when they were received (milliseconds).
 */
class AppAuthState(val time: Long, val tokenResponse: TokenResponse) {

    companion object {
        private const val KEY = "APP_AUTH_STATE"

        fun read(context: Context): AppAuthState? {
            val stored = PreferenceManager.getDefaultSharedPreferences(context).getString(KEY, null) ?: return null
            return try {
                val json = JSONObject(stored)
                AppAuthState(json.getLong("time"), TokenResponse.jsonDeserialize(json.getJSONObject("tokenResponse")))
            } catch (e: Exception) {
                null
            }
        }

        fun clear(context: Context) {
            PreferenceManager.getDefaultSharedPreferences(context).edit(commit = true) { remove(KEY) }
        }
    }

    fun write(context: Context) {
        val json = JSONObject()
            .put("time", time)
            .put("tokenResponse", tokenResponse.jsonSerialize())
        // commit = true writes synchronously, so a read that follows at once sees the new value.
        PreferenceManager.getDefaultSharedPreferences(context).edit(commit = true) {
            putString(KEY, json.toString())
        }
    }
}
