package fi.lanrovia.hbx.api.app

import android.app.Activity
import android.app.Application
import android.net.http.HttpResponseCache
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatDelegate
import androidx.multidex.MultiDexApplication
import app.viewmodel.coroutines.ApplyStoredLocaleCoroutine
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.security.ProviderInstaller
import fi.lanrovia.hbx.api.app.di.appModule
import fi.lanrovia.hbx.api.app.di.databaseModule
import fi.lanrovia.hbx.api.app.di.hbxModule
import fi.lanrovia.hbx.api.app.di.mobileModule
import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.client.util.LocaleHelper
import fi.lanrovia.hbx.api.hal.data.EPGService
import fi.lanrovia.hbx.api.hal.data.StringService
import java.util.Locale
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.koin.android.ext.koin.androidContext
import org.koin.core.KoinApplication
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.androidx.fragment.koin.fragmentFactory
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import tv.lanrovia.hyper.api.HttpClientHelper
import tv.lanrovia.hyper.api.client.representation.Link
import tv.lanrovia.hyper.api.di.halClientModule
import tv.lanrovia.hyper.api.di.meetModule
import tv.lanrovia.hyper.api.di.platformModule

class LanroviaMobileApplication : MultiDexApplication(), LocaleHelper.CurrentLocaleObserver, Application.ActivityLifecycleCallbacks {

    /**
     * Holds the activity most recently started and is cleared only when that same activity stops,
     * so a late stop of an earlier activity leaves it in place.
     */
    private val currentActivityState = MutableStateFlow<Activity?>(null)
    val currentActivityFlow = currentActivityState.asStateFlow()

    companion object {
        const val SETTINGS_MAX_AGE_RATING_SELECTION = "ageRating"
        const val SETTINGS_LANGUAGE_VALUE = "clientUiLanguage"
        const val SETTINGS_PRIMARY_AUDIO_SELECTION = "audioPrimary"
        const val SETTINGS_SECONDARY_AUDIO_SELECTION = "audioSecondary"
        const val SETTINGS_PRIMARY_SUBTITLE_SELECTION = "subtitlesPrimary"
        const val SETTINGS_SECONDARY_SUBTITLE_SELECTION = "subtitlesSecondary"
        const val SETTINGS_SUBTITLES_ENABLED_SELECTION = "subtitlesEnabled"
        const val SETTINGS_DEVELOPER_TRANSLATION_MODE_ENABLED_SELECTION = "developerTranslationModeEnabled"
        const val DEVELOPER_KEY = "DEVELOPER_VALUE"

        private val logTag = LanroviaMobileApplication::class.java.simpleName

        // Kept in the companion so the selected device can be read and set without a reference to
        // the application.
        private val selectedPlaybackDeviceState = MutableStateFlow<Link?>(null)
        val selectedPlaybackDeviceFlow = selectedPlaybackDeviceState.asStateFlow()

        val selectedPlaybackDevice : Link? get() {
            return selectedPlaybackDeviceState.value
        }

        fun setPlaybackDeviceLink(deviceLink: Link?) {
            selectedPlaybackDeviceState.value = deviceLink
        }

        // No selected device counts as the default route. Otherwise this is true only when the
        // link's href ends with DEFAULT_ROUTE, e.g. ".../DEFAULT_ROUTE".
        fun isDefaultRouteSelected(): Boolean {
            return selectedPlaybackDevice?.href?.endsWith("DEFAULT_ROUTE") ?: true
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
        currentActivityState.value = activity
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
        if (currentActivityState.value === activity) currentActivityState.value = null
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onCreate() {
        super.onCreate()

        //Set default night mode state when a new application is created/started
        val defaultNightMode = resources.getString(R.string.default_night_mode)
        //NB! There can be other values than the default ones
        when(defaultNightMode) {
            "MODE_NIGHT_YES" -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            "MODE_NIGHT_NO" -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            "MODE_NIGHT_FOLLOW_SYSTEM" -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
            else -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        }

        // Koin is started before the locale coroutine is launched, so anything that coroutine
        // resolves from Koin is already defined.
        startKoin { koinDeclaration() }

        HttpClientHelper.initHttpCache()

        //Install an up-to-date security provider
        try {
            ProviderInstaller.installIfNeeded(this)
        } catch (e: GooglePlayServicesRepairableException) {
            // Indicates that Google Play services is out of date, disabled, etc.
            // Prompt the user to install/update/enable Google Play services.
            GoogleApiAvailability.getInstance()
                .showErrorNotification(this, e.connectionStatusCode)
        } catch (e: GooglePlayServicesNotAvailableException) {
            // Indicates a non-recoverable error; the ProviderInstaller is not able to install an up-to-date
            // Provider.
            Log.w(logTag, "Google play services not available.", e)
        }

        // Runs on GlobalScope, so it is not tied to any activity and onCreate does not wait for it
        // to finish.
        GlobalScope.launch { ApplyStoredLocaleCoroutine(this@LanroviaMobileApplication).run() }

        registerActivityLifecycleCallbacks(this)
    }

    /**
     * EPG tasks are cancelled before the data is cleared, and the HBX module is reloaded only
     * after strings for the new language are loaded.
     */
    override fun onCurrentLocaleChanged(currentLocale: Locale) {
        //Cancel ongoing EPG tasks
        EPGService.runCancelAllTasks(this)

        //Clear existing EPG data
        EPGService.runClearAllData(this)

        //Apply stored EPG data language
        StringService.loadFromPreference(this, currentLocale.language)

        //Reload the HBX Koin module
        this.reloadHBXModule()
    }

    override fun onTerminate() {
        val cache = HttpResponseCache.getInstalled()
        Log.i(logTag, "Request count: " + cache.requestCount + " Hit count: " + cache.hitCount + " Network count: " + cache.networkCount)

        HttpClientHelper.flushCache()

        LocaleHelper.removeCurrentLocaleObserver(this)

        super.onTerminate()
    }

    /**
     * stopKoin must come first because startKoin fails while a Koin application is already
     * running. The HTTP cache is then set up again, as in onCreate.
     */
    fun restartKoin() {
        stopKoin()

        startKoin { koinDeclaration() }

        HttpClientHelper.initHttpCache()
    }

    /**
     * The application context and every module of the app. hbxModule comes after meetModule, so
     * its "languageCode" is the one used.
     */
    private fun KoinApplication.koinDeclaration() {
        androidContext(this@LanroviaMobileApplication)
        // HomeActivity creates its fragments through the Koin fragment factory.
        fragmentFactory()
        modules(halClientModule, platformModule, appModule, databaseModule, meetModule, hbxModule, mobileModule)
    }

    /**
     * Unloading first drops instances already created from hbxModule, so loading it again builds
     * them anew.
     */
    fun reloadHBXModule() {
        GlobalContext.unloadKoinModules(hbxModule)
        loadKoinModules(hbxModule)
    }
}
