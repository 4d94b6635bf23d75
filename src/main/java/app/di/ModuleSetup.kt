package app.di

import androidx.navigation.AnimBuilder
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.navOptions

import fi.lanrovia.hbx.api.client.ui.epg.TabloidEpgFragmentPage
import fi.lanrovia.hbx.api.hal.ui.ProvisionDelegate
import fi.lanrovia.hbx.api.mediaplayer.PlaybackStarterDelegateBase
import fi.lanrovia.hbx.mediaplayer.LanroviaMediaPlayer

import java.util.concurrent.Executor
import java.util.concurrent.ScheduledThreadPoolExecutor

import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.ScopeDSL
import org.koin.dsl.onClose

import tv.lanrovia.hyper.api.model.xrtv.ProgramRepository

// Fade in/out for all navigation transitions
val fadeAnimation: AnimBuilder.() -> Unit = {
    this.enter = android.R.animator.fade_in
    this.exit = android.R.animator.fade_out
    this.popEnter = android.R.animator.fade_in
    this.popExit = android.R.animator.fade_out
}

/**
 * Applied per navOptions factory call, so each navigation gets fresh NavOptions with the fade
 * animations.
 */
val navOptionsModule: NavOptionsBuilder.() -> Unit = {
    this.anim(fadeAnimation)
}

val scopeModule: ScopeDSL.() -> Unit = {
    scoped {
        // Each "channelRepo" scope instance gets its own ProgramRepository. Two scopes never share
        // one.
        ProgramRepository()
    }
}

/**
 * Every get() resolves by the parameter's type. A constructor parameter whose type is not
 * registered in a loaded module fails at resolution time.
 */
val appModule: Module.() -> Unit = {

    single(definition = ChannelRepositoryDefinition.instance)

    single(definition = ModuleDefinitions.programLoader)

    single(definition = ModuleDefinitions.epgRepository)

    single(definition = ModuleDefinitions.castDeviceRegisterDelegate)

    scope(named("EPG_PROGRAM")) {
        // This is scoped, so each scope instance has one executor, shut down when the scope
        // closes. It has a single worker thread, so tasks given to it run one at a time in
        // submission order.
        scoped<Executor> {
            ScheduledThreadPoolExecutor(1)
        } onClose { (it as? ScheduledThreadPoolExecutor)?.shutdown() }
    }

    scope(named("channelRepo"), scopeModule)

    single<ProvisionDelegate>(definition = ModuleDefinitions.provisionDelegate)

    factory<LanroviaMediaPlayer>(definition = PlayerDefinition)
    factory(definition = ModuleDefinitions.searchUtil)
    single(definition = ModuleDefinitions.appViewModel)
    // ViewModels
    factory(definition = ModuleDefinitions.continueWatchingViewModel)
    factory(definition = ModuleDefinitions.autoCompleteViewModel)
    factory(definition = ModuleDefinitions.radioViewModel)
    factory(definition = ModuleDefinitions.channelSelectorViewModel)
    factory(definition = ModuleDefinitions.dateSelectorViewModel)
    factory(definition = ModuleDefinitions.orderSelectorViewModel)
    factory(definition = ModuleDefinitions.subscriptionViewModel)
    factory(definition = ModuleDefinitions.sessionViewModel)
    factory(definition = ModuleDefinitions.menuViewModel)
    factory(definition = ModuleDefinitions.recordingsViewModel)
    factory(definition = ModuleDefinitions.recordingOptionsViewModel)
    factory(definition = ModuleDefinitions.settingsViewModel)
    factory(definition = ModuleDefinitions.vodViewModel)
    factory(definition = ModuleDefinitions.componentViewModel)
    factory(definition = ModuleDefinitions.promoViewComponentViewModel)
    // Repositories
    single(definition = ModuleDefinitions.continueWatchingRepository)
    single(definition = ModuleDefinitions.deviceRepository)
    single(definition = ModuleDefinitions.halResourceTransformFactory)
    single(definition = ModuleDefinitions.menuRepository)
    single(definition = ModuleDefinitions.userRepository)
    single(definition = ModuleDefinitions.hbxRepository)
    factory(definition = ModuleDefinitions.mediaAutoCompleteRepository)
    factory(definition = ModuleDefinitions.subscriptionsRepository)
    factory(definition = ModuleDefinitions.recordingsRepository)
    factory(definition = ModuleDefinitions.vodRepository)
    factory(definition = ModuleDefinitions.navOptions)
    single(definition = LogoModeDefinition.instance)

    scope<TabloidEpgFragmentPage> {
        // EPG
        factory(definition = ModuleDefinitions.programArrayAdapter)
        factory(definition = ModuleDefinitions.programMediaRVAdapter)
        // Each lookup creates a new RecyclerView from the Context resolved in the fragment's
        // scope. A view can have only one parent, so it must not be shared.
        factory(definition = ModuleDefinitions.epgRecyclerView)
    }

    factory(definition = ModuleDefinitions.mediaGroupGridFragment)
    factory(definition = ModuleDefinitions.mediaGridFragment)
    factory(definition = ModuleDefinitions.channelListComponent)
    factory(definition = ModuleDefinitions.continueWatchingListComponent)
    factory(definition = ModuleDefinitions.movieListComponent)
    factory(definition = ModuleDefinitions.programListComponent)
    factory(definition = ModuleDefinitions.promoViewComponent)
    factory(definition = ModuleDefinitions.radioListComponent)
    factory(definition = ModuleDefinitions.recordingsListComponent)
    factory(definition = ModuleDefinitions.seriesListComponent)
}

val databaseModule: Module.() -> Unit = {
    // Being a single, the database file is opened by one shared instance.
    single(definition = DatabaseDefinition)

    // DAOs
    // The DAO is tied to the singleton database above, so every consumer shares the same DAO.
    single(definition = ModuleDefinitions.representationDao)
}

val preferencesModule: Module.() -> Unit = {
    // Developer mode enabled
    // Because this is a single, the preference is read once, at first resolution. Later edits
    // are seen after the module is reloaded (LanroviaMobileApplication.reloadHBXModule).
    single<Boolean>(qualifier = named("developerMode"), definition = ModuleDefinitions.developerModeEnabled)

    // Server
    single<String>(qualifier = named("serverPreference")) {
        // The server setting in the default preferences, else the bundled service_url.
        ModuleDefinitions.serverUrl(this, it) ?: ""
    }

    // The language of the current locale, sent as Accept-Language.
    single<String>(qualifier = named("languageCode"), definition = ModuleDefinitions.currentLanguage)
}

val playbackModule: Module.() -> Unit = {
    // Playback starts from the delegate built on the application context.
    single<PlaybackStarterDelegateBase>(definition = ModuleDefinitions.playbackStarterDelegate)
}

/**
 * The four module bodies under the names the Koin module wrappers use.
 */
object ModuleSetup {
    val appModule: Module.() -> Unit get() = app.di.appModule
    val databaseModule: Module.() -> Unit get() = app.di.databaseModule
    val preferencesModule: Module.() -> Unit get() = app.di.preferencesModule
    val playbackModule: Module.() -> Unit get() = app.di.playbackModule
}
