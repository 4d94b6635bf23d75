/*
 * Stores a boolean logged-in flag in default shared preferences, under a key that includes the
 * service host.
 */
package tv.lanrovia.hyper.api.di

import android.content.Context
import androidx.core.content.edit
import androidx.preference.PreferenceManager
import tv.lanrovia.hyper.api.HttpClientHelper

fun getLoggedInKey() = "LOGGED_IN_VALUE" + HttpClientHelper.serviceUrl.host

/**
 * commit = true writes synchronously rather than in the background.
 */
fun storeLoggedInState(context: Context, isLoggedIn: Boolean) =
    PreferenceManager.getDefaultSharedPreferences(context).edit(commit = true) {
        putBoolean(getLoggedInKey(), isLoggedIn)
    }
