/*
 * Collects Koin definition lambdas that a module can register to build view models, repositories,
 * UI components and adapters. Each lambda runs with a Koin Scope as receiver, so its get() calls
 * resolve constructor arguments by their expected types from the same container, and resolution
 * fails if a needed type has no definition. A few lambdas read call-site parameters and throw when
 * the caller left one out. Others read shared preferences or resources through the scope's
 * Context, or borrow the Context of a TabloidEpgFragmentPage found in the scope.
 */
package app.di

import android.content.Context
import androidx.navigation.NavOptions
import androidx.navigation.navOptions
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import fi.lanrovia.hbx.api.app.AppViewModel
import fi.lanrovia.hbx.api.cast.CastDeviceRegisterDelegate
import fi.lanrovia.hbx.api.client.R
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
import fi.lanrovia.hbx.api.client.util.LocaleHelper
import fi.lanrovia.hbx.api.client.util.SearchUtil
import fi.lanrovia.hbx.api.hal.data.ChannelMode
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
import fi.lanrovia.hbx.api.hal.ui.ProvisionDelegateImpl
import fi.lanrovia.hbx.api.mediaplayer.PlaybackStarterDelegate
import fi.lanrovia.hbx.api.mediaplayer.SessionViewModel
import org.koin.core.definition.Definition
import org.koin.core.error.DefinitionParameterException
import org.koin.ext.getFullName
import tv.lanrovia.hyper.api.model.xrtv.ProgramRepository
import tv.lanrovia.hyper.api.model.xrtv.transform.HalResourceTransformFactory
import tv.lanrovia.hyper.api.repositories.DeviceRepository
import tv.lanrovia.hyper.api.repositories.MediaAutoCompleteRepository

// Lets the result type of each definition lambda be inferred from its body.
private fun <T> definition(block: Definition<T>): Definition<T> = block

/**
 * Koin definitions for the app's view models, repositories and adapters.
 */
object ModuleDefinitions {
    /**
     * Each get() infers its type from the constructor parameter, so the single argument is looked
     * up by type in the scope.
     */
    val appViewModel: Definition<AppViewModel> = { AppViewModel(get()) }
    val continueWatchingViewModel: Definition<ContinueWatchingViewModel> = { ContinueWatchingViewModel(get()) }
    val autoCompleteViewModel: Definition<AutoCompleteViewModel> = { AutoCompleteViewModel(get()) }
    val radioViewModel: Definition<RadioViewModel> = { RadioViewModel(get()) }
    /**
     * The caller must pass a ChannelMode through the definition parameters; getOrNull finds it by
     * class, and when it is absent the elvis turns the null into a DefinitionParameterException
     * naming the fully qualified type.
     */
    val channelSelectorViewModel: Definition<ChannelSelectorViewModel> = { params ->
        ChannelSelectorViewModel(
            get(),
            params.getOrNull<ChannelMode>(ChannelMode::class)
                ?: throw DefinitionParameterException("No value found for type '${ChannelMode::class.getFullName()}'")
        )
    }
    /**
     * Takes no container dependency, only the ChannelMode parameter, with the same
     * missing-parameter failure as the channel selector.
     */
    val dateSelectorViewModel: Definition<DateSelectorViewModel> = { params ->
        DateSelectorViewModel(
            params.getOrNull<ChannelMode>(ChannelMode::class)
                ?: throw DefinitionParameterException("No value found for type '${ChannelMode::class.getFullName()}'")
        )
    }
    /**
     * The mode again comes from the caller's parameters, not from the container.
     */
    val orderSelectorViewModel: Definition<OrderSelectorViewModel> = { params ->
        OrderSelectorViewModel(
            params.getOrNull<ChannelMode>(ChannelMode::class)
                ?: throw DefinitionParameterException("No value found for type '${ChannelMode::class.getFullName()}'")
        )
    }
    val subscriptionViewModel: Definition<SubscriptionViewModel> = { SubscriptionViewModel(get()) }
    val sessionViewModel: Definition<SessionViewModel> = { SessionViewModel(get()) }
    /**
     * Two dependencies are resolved, each by the type of its own constructor parameter.
     */
    val menuViewModel: Definition<MenuViewModel> = { MenuViewModel(get(), get()) }
    val recordingsViewModel: Definition<RecordingsViewModel> = { RecordingsViewModel(get()) }
    /**
     * Built without any container lookups.
     */
    val recordingOptionsViewModel: Definition<RecordingOptionsViewModel> = { RecordingOptionsViewModel() }
    val settingsViewModel: Definition<SettingsViewModel> = { SettingsViewModel(get()) }
    val vodViewModel: Definition<VodViewModel> = { VodViewModel(get()) }
    val componentViewModel: Definition<ComponentViewModel> = { ComponentViewModel() }
    /**
     * The ComponentViewModel is taken from the caller's parameters rather than built by
     * componentViewModel, so the caller chooses the instance; a missing one throws
     * DefinitionParameterException.
     */
    val promoViewComponentViewModel: Definition<PromoViewComponentViewModel> = { params ->
        PromoViewComponentViewModel(
            get(),
            params.getOrNull<ComponentViewModel>(ComponentViewModel::class)
                ?: throw DefinitionParameterException("No value found for type '${ComponentViewModel::class.getFullName()}'")
        )
    }

    /**
     * In the repository definitions below, those calling get() take one dependency resolved by
     * type, and the rest are constructed with no arguments.
     */
    val continueWatchingRepository: Definition<ContinueWatchingRepository> = { ContinueWatchingRepository(get()) }
    val deviceRepository: Definition<DeviceRepository> = { DeviceRepository() }
    val halResourceTransformFactory: Definition<HalResourceTransformFactory> = { HalResourceTransformFactory() }
    val menuRepository: Definition<MenuRepository> = { MenuRepository(get()) }
    val programLoader: Definition<ProgramLoader> = { ProgramLoader() }
    val userRepository: Definition<UserRepository> = { UserRepository(get()) }
    val hbxRepository: Definition<HbxRepository> = { HbxRepository() }
    val mediaAutoCompleteRepository: Definition<MediaAutoCompleteRepository> = { MediaAutoCompleteRepository() }
    val subscriptionsRepository: Definition<SubscriptionsRepository> = { SubscriptionsRepository(get()) }
    val recordingsRepository: Definition<RecordingsRepository> = { RecordingsRepository(get()) }
    val vodRepository: Definition<VodRepository> = { VodRepository() }

    /**
     * Builds NavOptions with the navigation navOptions builder, applying the navOptionsModule
     * block.
     */
    val navOptions: Definition<NavOptions> = { androidx.navigation.navOptions(navOptionsModule) }

    /**
     * Resolves a TabloidEpgFragmentPage from the scope and uses its context; requireContext throws
     * IllegalStateException when that fragment is not attached, so this only resolves while the
     * page is attached.
     */
    val programArrayAdapter: Definition<ProgramArrayAdapter> = { ProgramArrayAdapter(get<TabloidEpgFragmentPage>().requireContext()) }
    /**
     * Same attachment rule as the array adapter above.
     */
    val programMediaRVAdapter: Definition<ProgramMediaRVAdapter> = { ProgramMediaRVAdapter(get<TabloidEpgFragmentPage>().requireContext()) }

    /**
     * Reads the language code of LocaleHelper.currentLocale when the definition runs, not when
     * this object is initialized.
     */
    val currentLanguage = (definition<String> {
        LocaleHelper.currentLocale.language
    })

    /**
     * Returns the URL stored in default shared preferences under the server_preference_key string,
     * or the service_url resource when nothing is stored; the type is nullable because getString
     * is declared to return String?.
     */
    val serverUrl = (definition<String?> {
        val context: Context = get()
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        val key: String = context.getString(R.string.server_preference_key)
        preferences.getString(key, context.getString(R.string.service_url))
    })

    /**
     * The result type is inferred from representationDao(), so it follows the database's accessor;
     * a RepresentationDatabase must be resolvable.
     */
    val representationDao = (definition {
        val db: RepresentationDatabase = get()
        db.representationDao()
    })

    val searchUtil = (definition { SearchUtil() })

    /**
     * The explicit type argument makes get() pick the Context definition.
     */
    val provisionDelegate = (definition {
        ProvisionDelegateImpl(get<Context>())
    })

    val programRepository = (definition { ProgramRepository() })

    val castDeviceRegisterDelegate = (definition {
        CastDeviceRegisterDelegate(get<Context>())
    })

    /**
     * The components and fragments below get a new instance each time their lambda runs, with no
     * dependencies.
     */
    val seriesListComponent = (definition { SeriesListComponent() })

    val recordingsListComponent = (definition { RecordingsListComponent() })

    val radioListComponent = (definition { RadioListComponent() })

    val promoViewComponent = (definition { PromoViewComponent() })

    val programListComponent = (definition { ProgramListComponent() })

    val movieListComponent = (definition { MovieListComponent() })

    val continueWatchingListComponent = (definition { ContinueWatchingListComponent() })

    val channelListComponent = (definition { ChannelListComponent() })

    val mediaGridFragment = (definition { MediaGridFragment() })

    val epgRepository = (definition { EPGRepository() })

    val mediaGroupGridFragment = (definition { MediaGroupGridFragment() })

    /**
     * Same attachment rule as the adapters: the RecyclerView is built on the attached page's
     * context.
     */
    val epgRecyclerView = (definition {
        RecyclerView(get<TabloidEpgFragmentPage>().requireContext())
    })

    val playbackStarterDelegate = (definition {
        PlaybackStarterDelegate(get<Context>())
    })

    /**
     * Reads the DEVELOPER_VALUE flag from default shared preferences, giving false when the key
     * was never written.
     */
    val developerModeEnabled = (definition {
        val context: Context = get()
        PreferenceManager.getDefaultSharedPreferences(context).getBoolean("DEVELOPER_VALUE", false)
    })
}
