package app.di

import android.content.Context
import android.content.SharedPreferences
import androidx.appcompat.app.AlertDialog
import androidx.navigation.AnimBuilder
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.navOptions
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room

import fi.lanrovia.hbx.api.app.AppViewModel
import fi.lanrovia.hbx.api.app.config.LogoMode
import fi.lanrovia.hbx.api.cast.CastDeviceRegisterDelegate
import fi.lanrovia.hbx.api.client.datasource.ProgramArrayAdapter
import fi.lanrovia.hbx.api.client.models.AutoCompleteViewModel
import fi.lanrovia.hbx.api.client.models.ChannelSelectorViewModel
import fi.lanrovia.hbx.api.client.models.ContinueWatchingViewModel
import fi.lanrovia.hbx.api.client.models.DateSelectorViewModel
import fi.lanrovia.hbx.api.client.models.MenuViewModel
import fi.lanrovia.hbx.api.client.models.OrderSelectorViewModel
import fi.lanrovia.hbx.api.client.models.RadioViewModel
import fi.lanrovia.hbx.api.client.models.RecordingOptionsViewModel
import fi.lanrovia.hbx.api.client.models.RecordingsViewModel
import fi.lanrovia.hbx.api.client.models.SettingsViewModel
import fi.lanrovia.hbx.api.client.models.SubscriptionViewModel
import fi.lanrovia.hbx.api.client.models.VodViewModel
import fi.lanrovia.hbx.api.client.room.RepresentationDatabase
import fi.lanrovia.hbx.api.client.ui.epg.TabloidEpgFragmentPage
import fi.lanrovia.hbx.api.client.ui.vod.MediaGridFragment
import fi.lanrovia.hbx.api.client.ui.vod.MediaGroupGridFragment
import fi.lanrovia.hbx.api.client.ui.widgets.ChannelListComponent
import fi.lanrovia.hbx.api.client.ui.widgets.ContinueWatchingListComponent
import fi.lanrovia.hbx.api.client.ui.widgets.MovieListComponent
import fi.lanrovia.hbx.api.client.ui.widgets.ProgramListComponent
import fi.lanrovia.hbx.api.client.ui.widgets.PromoViewComponent
import fi.lanrovia.hbx.api.client.ui.widgets.RadioListComponent
import fi.lanrovia.hbx.api.client.ui.widgets.RecordingsListComponent
import fi.lanrovia.hbx.api.client.ui.widgets.SeriesListComponent
import fi.lanrovia.hbx.api.client.ui.widgets.models.ComponentViewModel
import fi.lanrovia.hbx.api.client.ui.widgets.models.PromoViewComponentViewModel
import fi.lanrovia.hbx.api.client.util.SearchUtil
import fi.lanrovia.hbx.api.hal.data.ChannelMediaRepository
import fi.lanrovia.hbx.api.hal.data.EPGRepository
import fi.lanrovia.hbx.api.hal.data.ProgramLoader
import fi.lanrovia.hbx.api.hal.data.adapters.ProgramMediaRVAdapter
import fi.lanrovia.hbx.api.hal.repositories.ContinueWatchingRepository
import fi.lanrovia.hbx.api.hal.repositories.HbxRepository
import fi.lanrovia.hbx.api.hal.repositories.MenuRepository
import fi.lanrovia.hbx.api.hal.repositories.RecordingsRepository
import fi.lanrovia.hbx.api.hal.repositories.SubscriptionsRepository
import fi.lanrovia.hbx.api.hal.repositories.UserRepository
import fi.lanrovia.hbx.api.hal.repositories.VodRepository
import fi.lanrovia.hbx.api.hal.ui.ProvisionDelegate
import fi.lanrovia.hbx.api.mediaplayer.PlaybackStarterDelegateBase
import fi.lanrovia.hbx.api.mediaplayer.SessionViewModel
import fi.lanrovia.hbx.mediaplayer.LanroviaMediaPlayer

import java.util.Locale
import java.util.concurrent.Executor
import java.util.concurrent.ScheduledThreadPoolExecutor

import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.ScopeDSL

import tv.lanrovia.hyper.api.model.xrtv.ProgramRepository
import tv.lanrovia.hyper.api.model.xrtv.transform.HalResourceTransformFactory
import tv.lanrovia.hyper.api.repositories.DeviceRepository
import tv.lanrovia.hyper.api.repositories.MediaAutoCompleteRepository

// Fade in/out for all navigation transitions
val fadeAnimation: AnimBuilder.() -> Unit = {
    this.setEnter(android.R.animator.fade_in)
    this.setExit(android.R.animator.fade_out)
    this.setPopEnter(android.R.animator.fade_in)
    this.setPopExit(android.R.animator.fade_out)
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

    single { ChannelMediaRepository() }

    single { ProgramLoader(get()) }

    single { EPGRepository(get()) }

    single {
        // Named arguments keep the two injected values bound to the right parameters.
        CastDeviceRegisterDelegate(installationId = get(), context = get())
    }

    scope(named("EPG_PROGRAM")) {
        // This is a factory, so every lookup in this scope builds a new executor. Each executor
        // has a single worker thread, so tasks given to it run one at a time in submission order.
        factory<Executor> {
            ScheduledThreadPoolExecutor(1)
        }
    }

    scope(named("channelRepo"), scopeModule)

    single {
        // androidContext() is the context registered when Koin was started, not an Activity.
        ProvisionDelegate(androidContext())
    }

    factory { LanroviaMediaPlayer(androidContext()) }
    factory { SearchUtil(androidContext()) }
    single { AppViewModel(get(), get(), get(), get(), get()) }
    // ViewModels
    factory { ContinueWatchingViewModel(get()) }
    factory { AutoCompleteViewModel(get()) }
    factory { RadioViewModel(get()) }
    factory { ChannelSelectorViewModel(get()) }
    factory { DateSelectorViewModel(get()) }
    factory { OrderSelectorViewModel(get()) }
    factory { SubscriptionViewModel(get()) }
    factory { SessionViewModel(get(), get(), get(), get()) }
    factory { MenuViewModel(get(), get(), get(), get(), get(), get(), get(), get()) }
    factory { RecordingsViewModel(get(), get(), get(), get(), get()) }
    factory { RecordingOptionsViewModel(get(), get(), get()) }
    factory { SettingsViewModel(get()) }
    factory { VodViewModel(get(), get()) }
    factory { ComponentViewModel(get(), get(), get(), get(), get(), get()) }
    factory { PromoViewComponentViewModel(get(), get(), get(), get()) }
    // Repositories
    single { ContinueWatchingRepository(get(), get()) }
    single { DeviceRepository(get()) }
    single { HalResourceTransformFactory(get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
    single { MenuRepository(get(), get(), get(), get(), get(), get(), get()) }
    single { UserRepository(get(), get(), get(), get(), get()) }
    single { HbxRepository(get(), get(), get(), get(), get(), get(), get()) }
    factory { MediaAutoCompleteRepository(get(), get()) }
    factory { SubscriptionsRepository(get()) }
    factory { RecordingsRepository(get()) }
    factory { VodRepository(get()) }
    factory { navOptions(navOptionsModule) }
    single { LogoMode() }

    scope<TabloidEpgFragmentPage> {
        // EPG
        factory { ProgramArrayAdapter(get(), get()) }
        factory { ProgramMediaRVAdapter(get(), get()) }
        // Each lookup creates a new RecyclerView from the Context resolved in the fragment's
        // scope. A view can have only one parent, so it must not be shared.
        factory {
            RecyclerView(get())
        }
    }

    factory { MediaGroupGridFragment(get(), get()) }
    factory { MediaGridFragment(get(), get(), get()) }
    factory { ChannelListComponent(get(), get(), get(), get(), get(), get(), get()) }
    factory { ContinueWatchingListComponent(get(), get(), get(), get(), get(), get()) }
    factory { MovieListComponent(get(), get(), get(), get(), get()) }
    factory { ProgramListComponent(get(), get(), get(), get(), get(), get(), get()) }
    factory { PromoViewComponent(get(), get(), get(), get(), get(), get()) }
    factory { RadioListComponent(get(), get(), get(), get(), get(), get(), get(), get()) }
    factory { RecordingsListComponent(get(), get(), get(), get(), get(), get(), get()) }
    factory { SeriesListComponent(get(), get(), get(), get(), get(), get(), get()) }
}

val databaseModule: Module.() -> Unit = {
    single {
        // Passing the application context keeps the long-lived database from holding an Activity.
        // Being a single, the database file is opened by one shared instance.
        Room.databaseBuilder(
            (get() as Context).applicationContext,
            RepresentationDatabase::class.java, "hbx-database.cache"
        ).build()
    }

    // DAOs
    single {
        // The DAO is tied to the singleton database above, so every consumer shares the same DAO.
        val database: RepresentationDatabase = get()
        database.representationDao()
    }
}

val preferencesModule: Module.() -> Unit = {
    // Developer mode enabled
    single<Boolean>(qualifier = named("developerMode")) {
        // Because this is a single, the preference is read once, at first resolution. Later edits
        // to SharedPreferences are not seen by this bean while the Koin container lives.
        get<SharedPreferences>().getBoolean("developerMode", false)
    }

    // Server
    single<String>(qualifier = named("serverPreference")) {
        // An empty string stands for "no server chosen". This is the value when the key has never
        // been written.
        get<SharedPreferences>().getString("serverPreference", "") ?: ""
    }

    single<String>(qualifier = named("languageCode")) {
        // The Elvis fallback is needed because getString returns a nullable type. The device's
        // current language is used both when the key is missing and in that null case, so this
        // value is never null.
        get<SharedPreferences>().getString("languageCode", Locale.getDefault().language)
            ?: Locale.getDefault().language
    }
}

val playbackModule: Module.() -> Unit = {
    single {
        // The dialog callback resolves its Context each time it fires, not when the delegate is
        // built.
        PlaybackStarterDelegateBase(
            channelRepository = get(),
            programRepository = get(),
            messageService = get(),
            recordingsService = get(),
            installationId = get(),
            context = get()
        ) { message, title ->
            AlertDialog.Builder(get())
                .setMessage(message)
                .setTitle(title)
                .setCancelable(false)
                .setNegativeButton("OK") { _, _ -> }
                .create().show()
        }
    }
}
