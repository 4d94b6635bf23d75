package app.di

import android.content.Context
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import fi.lanrovia.hbx.api.cast.CastDeviceRegisterDelegate
import fi.lanrovia.hbx.api.client.R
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
import fi.lanrovia.hbx.api.client.util.LocaleHelper
import fi.lanrovia.hbx.api.client.util.SearchUtil
import fi.lanrovia.hbx.api.hal.data.EPGRepository
import fi.lanrovia.hbx.api.hal.ui.ProvisionDelegateImpl
import fi.lanrovia.hbx.api.mediaplayer.PlaybackStarterDelegate
import org.koin.core.definition.Definition
import tv.lanrovia.hyper.api.model.xrtv.ProgramRepository

// Lets the result type of each definition lambda be inferred from its body.
private fun <T> definition(block: Definition<T>): Definition<T> = block

/**
 * Koin definition lambdas used by the app's modules.
 **/
class ModuleDefinitions2 {

    companion object {

        /**
         * Yields only the language code of the current locale, such as "fi", with no country part.
         */
        val currentLanguage = (definition<String> {
            LocaleHelper.currentLocale.language
        })

        /**
         * Typed nullable because SharedPreferences.getString is declared to return String?. A
         * stored server address wins, and the bundled service_url string is used only when the key
         * is absent.
         */
        val serverUrl = (definition<String?> {
            val context: Context = get()
            val preferences = PreferenceManager.getDefaultSharedPreferences(context)
            val key: String = context.getString(R.string.server_preference_key)
            preferences.getString(key, context.getString(R.string.service_url))
        })

        /**
         * The DAO comes from the resolved RepresentationDatabase, so it uses that same database
         * instance.
         */
        val representationDao = (definition {
            val db: RepresentationDatabase = get()
            db.representationDao()
        })

        val searchUtil = (definition { SearchUtil() })

        val provisionDelegate = (definition {
            ProvisionDelegateImpl(get<Context>())
        })

        val programRepository = (definition { ProgramRepository() })

        val castDeviceRegisterDelegate = (definition {
            CastDeviceRegisterDelegate(get<Context>())
        })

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
         * Needs a TabloidEpgFragmentPage resolvable here. requireContext throws
         * IllegalStateException if that fragment is not attached when this runs.
         */
        val epgRecyclerView = (definition {
            RecyclerView(get<TabloidEpgFragmentPage>().requireContext())
        })

        val playbackStarterDelegate = (definition {
            PlaybackStarterDelegate(get<Context>())
        })

        /**
         * Reads false when the preference has never been written. The value is read at resolution
         * time, so later changes need a new resolution.
         */
        val developerModeEnabled = (definition {
            val context: Context = get()
            PreferenceManager.getDefaultSharedPreferences(context).getBoolean("DEVELOPER_VALUE", false)
        })
    }
}
