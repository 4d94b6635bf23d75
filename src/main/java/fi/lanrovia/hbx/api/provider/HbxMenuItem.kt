/*
 * Turns a server menu item into what the app needs to open it. It gives the fully qualified class
 * name of the activity to launch. It also builds a Bundle holding the item's settings, its name,
 * its identifier and each of its components as a JSON string. An empty class name means no
 * activity exists for the item, and that case is logged.
 */
package fi.lanrovia.hbx.api.provider

import android.os.Bundle
import android.util.Log

import com.google.common.base.Strings

import fi.lanrovia.hbx.api.client.ui.HomeActivity
import fi.lanrovia.hbx.api.client.ui.VideoActivity
import fi.lanrovia.hbx.api.client.ui.VoiceControlActivity
import fi.lanrovia.hbx.api.hal.ui.LoginActivity

import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

import tv.lanrovia.hyper.api.model.xrtv.HbxMenuItem
import tv.lanrovia.hyper.api.model.xrtv.MainMenuType

internal fun HbxMenuItem.mapToActivity(): String {
    // map view type to activity
    var activity = ""

    when (type) {
        MainMenuType.MENU_TV -> {
            activity = VideoActivity::class.java.name
        }
        MainMenuType.MENU_VOICE_COMMAND -> {
            activity = VoiceControlActivity::class.java.name
        }
        // All of these content sections open the same home activity.
        MainMenuType.MENU_RECORDINGS,
        MainMenuType.MENU_CUSTOMER,
        MainMenuType.MENU_FAVORITE,
        MainMenuType.MENU_MOVIES_BY_CATEGORY,
        MainMenuType.MENU_MOVIES,
        MainMenuType.MENU_RADIO,
        MainMenuType.MENU_HOME,
        MainMenuType.MENU_COMPONENT,
        MainMenuType.MENU_CURRENT_NEXT,
        MainMenuType.MENU_EPG,
        MainMenuType.MENU_SETTINGS,
        MainMenuType.MENU_SERIES,
        MainMenuType.MENU_SUBSCRIPTIONS,
        MainMenuType.MENU_RETV,
        MainMenuType.MENU_CATCHUP,
        MainMenuType.MENU_PROGRAM,
        MainMenuType.MENU_PROGRAMS,
        MainMenuType.MENU_MORE,
        MainMenuType.MENU_SEARCH,
        MainMenuType.MENU_CONTINUE_WATCHING -> {
            activity = HomeActivity::class.java.name
        }
        MainMenuType.SIGN_IN -> {
            activity = LoginActivity::class.java.name
        }
        // These types, and any type not listed, leave the result empty.
        MainMenuType.MENU_INFO,
        MainMenuType.USER,
        MainMenuType.SIGN_OUT,
        MainMenuType.MENU_SERVICES -> {
            activity = ""
        }
        else -> {
        }
    }

    // The empty string is still returned, so callers must check for it before starting an
    // activity.
    if (activity.isEmpty()) {
        Log.w("ActivityMapper", "No activity implemented for: ${type}")
    }
    return activity
}

val HbxMenuItem.getSettingsBundle : Bundle get() {
    val settingsBundle = Bundle()
    for ((key, value) in settingsMap.entries) {
        settingsBundle.putString(key, value)
    }

    // The name key is present only when the name is non-empty, so readers of "activity_name" can
    // get null.
    if (!Strings.isNullOrEmpty(name))
        settingsBundle.putString("activity_name", name)
    settingsBundle.putString("activity_identifier", identifier)

    // each component is passed on as a JSON string
    val strings = getComponents().map{
        Json.encodeToString(it)
    }

    settingsBundle.putStringArray("activity_widgets", strings.toTypedArray())

    return settingsBundle
}
