package fi.lanrovia.hbx.api.client.util

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.util.Log
import java.util.Locale
import java.util.WeakHashMap

/**
 * Helper class for locale management.
 */
object LocaleHelper {

    /**
     * Interface for notifying about current locale change.
     * Call [addCurrentLocaleObserver] to receive notifications with a reference to an
     * instance of this interface.
     */
    interface CurrentLocaleObserver {
        fun onCurrentLocaleChanged(currentLocale: Locale)
    }

    val systemLocale: Locale get() = Resources.getSystem().configuration.locales[0]

    // Currently selected locale to be used for localized content
    var currentLocale: Locale = systemLocale
        set(value) {
            // Setting an equal locale is a no-op: no log, no default change, no observer calls.
            if (field == value) {
                return
            }
            Log.i(TAG, "Changing locale from $field to $value")
            field = value
            Locale.setDefault(value)
            observers.keys.forEach { it.onCurrentLocaleChanged(value) }
        }
    /**
     * Keys are held weakly, so observers never removed drop out once unreachable; the Boolean
     * values are unused.
     */
    private val observers = WeakHashMap<CurrentLocaleObserver, Boolean>()
    val TAG = LocaleHelper::class.java.simpleName

    fun addCurrentLocaleObserver(observer: CurrentLocaleObserver) {
        observers[observer] = true
    }

    /**
     * Function to create configuration context.
     * @param context the Context to use
     * @return created configuration context, or the Context passed as parameter if configuration could not be created
     */
    fun createLocalizedContext(context: Context): Context {
        val locale = currentLocale
        val configuration: Configuration = context.resources.configuration
        configuration.setLocale(locale)
        return try {
            context.createConfigurationContext(configuration)
        } catch (e: NullPointerException) {
            Log.w(TAG, e.message.toString(), e)
            context
        }
    }

    /**
     * Reload observers with current locale.
     */
    fun reload() {
        // Unlike the setter, this notifies even when the locale has not changed.
        observers.keys.forEach { it.onCurrentLocaleChanged(currentLocale) }
    }

    /**
     * Unregisters an observer previously registered.
     * @param observer the observer to remove
     */
    fun removeCurrentLocaleObserver(observer: CurrentLocaleObserver) {
        observers.remove(observer)
    }
}
