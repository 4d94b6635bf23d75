/*
 * Supplies the four pages of a paged catch-up screen. Page 0 is a catch-up EPG for the visible
 * date and mode, and pages 1 to 3 are recording lists ordered by popularity for today, the current
 * week, and all time up to now. The adapter keeps a channel list chosen by mode from the
 * repository, and each recording page limits its query to those channels when that list is
 * non-empty. While a data observer is attached, the adapter listens for channel-set changes,
 * reloads the list and notifies, so pages created afterwards use the new channels.
 */
package fi.lanrovia.hbx.api.client.datasource

import android.content.Context
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.client.ui.RecordingsListFragment
import fi.lanrovia.hbx.api.client.ui.epg.CatchupEpgFragment
import fi.lanrovia.hbx.api.hal.data.ChannelMediaRepository
import fi.lanrovia.hbx.api.hal.data.ChannelMode
import fi.lanrovia.hbx.api.hal.data.StringService
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.datetime.toLocalDateTime
import kotlin.time.Duration.Companion.days
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import tv.lanrovia.hyper.api.HttpClientHelper
import tv.lanrovia.hyper.api.model.common.withTimeAtStartOfDay
import tv.lanrovia.hyper.api.model.xrtv.ChannelMedia
import tv.lanrovia.hyper.api.model.xrtv.filter.ChannelTerm
import tv.lanrovia.hyper.api.model.xrtv.filter.IntervalTerm
import tv.lanrovia.hyper.api.model.xrtv.filter.MediaProfileTerm
import tv.lanrovia.hyper.api.model.xrtv.filter.MediaQueryFilter
import tv.lanrovia.hyper.api.model.xrtv.filter.OrderTerm
import tv.lanrovia.hyper.api.timeZone

class CatchupPagerAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    mContext: Context,
    private val visibleDate: Instant,
    private var mode: ChannelMode
) : FragmentStateAdapter(fragmentManager, lifecycle),
    ChannelMediaRepository.ChannelSetChangedListener,
    KoinComponent {

    /**
     * Channel list for the current mode, read by createFragment to build channel filters and by
     * getPageTitle for positions past 3.
     */
    var channelMediaList : List<ChannelMedia> = listOf()

    companion object {
        const val TAG  = "CatchupPagerAdapter"
    }

    /**
     * The repository for [[ChannelMedia]]s
     */
    private val repository: ChannelMediaRepository by inject()

    /**
     * The repository property is declared above this block and must stay there, because property
     * delegates are set up in declaration order and the delegate would still be null at this point
     * otherwise.
     */
    init {
        loadChannelList(mode)
    }

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> CatchupEpgFragment.newInstance(position, visibleDate, mode)
            1 -> {

                // The interval runs from the start of the current day to the same point one day
                // later, in epoch milliseconds; at 15:30 it covers 00:00 today to 00:00 tomorrow.
                val datetime = Clock.System.now()

                val filter = MediaQueryFilter()
                    .addTerm(MediaProfileTerm.RECORDING)
                    .addTerm(OrderTerm.POPULARITY)
                    .addTerm(IntervalTerm.of(datetime.withTimeAtStartOfDay().toEpochMilliseconds(), datetime.withTimeAtStartOfDay().plus(1.days).toEpochMilliseconds()))
                    .setView(MediaQueryFilter.MediaView.FULL)

                // When the list is empty no ChannelTerm is added, so the query is not limited by
                // channel at all.
                if (channelMediaList.isNotEmpty()) {
                    filter.addTerm(ChannelTerm.ofChannels(channelMediaList))
                }

                RecordingsListFragment.newInstance(
                    HttpClientHelper.mediaQueryUrl,
                    filter,
                    false,
                    false
                )
            }
            2 -> {

                // DayOfWeek ordinals run from 0 for Monday to 6 for Sunday, which gives the number
                // of days back to Monday in the configured timeZone.
                val daysFromWeekStart = Clock.System.now().toLocalDateTime(timeZone).dayOfWeek.ordinal

                val datetime = Clock.System.now()
                // On a Wednesday the offset is 2, so this steps back to Monday and takes its start
                // of day, and the next line adds 7 days to reach the following Monday's start.
                val startOfWeek = (datetime - daysFromWeekStart.days).withTimeAtStartOfDay()
                val startOfNextWeek = (datetime - daysFromWeekStart.days).withTimeAtStartOfDay() + 7.days

                val filter = MediaQueryFilter()
                    .addTerm(MediaProfileTerm.RECORDING)
                    .addTerm(OrderTerm.POPULARITY)
                    .addTerm(IntervalTerm.of(startOfWeek.toEpochMilliseconds(), startOfNextWeek.toEpochMilliseconds()))
                    .setView(MediaQueryFilter.MediaView.FULL)

                if (channelMediaList.isNotEmpty()) {
                    filter.addTerm(ChannelTerm.ofChannels(channelMediaList))
                }

                RecordingsListFragment.newInstance(
                    HttpClientHelper.mediaQueryUrl,
                    filter,
                    false,
                    false
                )
            }
            3 -> {
                // An interval starting at epoch 0 and ending now covers every recording up to the
                // current moment.
                val filter = MediaQueryFilter()
                    .addTerm(MediaProfileTerm.RECORDING)
                    .addTerm(OrderTerm.POPULARITY)
                    .addTerm(IntervalTerm.of(0L, Clock.System.now().toEpochMilliseconds()))
                    .setView(MediaQueryFilter.MediaView.FULL)

                if (channelMediaList.isNotEmpty()) {
                    filter.addTerm(ChannelTerm.ofChannels(channelMediaList))
                }

                RecordingsListFragment.newInstance(
                    HttpClientHelper.mediaQueryUrl,
                    filter,
                    false,
                    false
                )
            }
            else -> throw IllegalArgumentException("No such item type")
        }
    }

    /**
     * Stores the mode so onChannelsUpdated reloads for the same one, then takes the repository's
     * current snapshot. It does not notify on its own, so callers must call notifyDataSetChanged
     * if they want the pages rebuilt.
     */
    fun loadChannelList(mode: ChannelMode) {
        this.mode = mode
        channelMediaList = when(mode) {
            ChannelMode.EPG -> repository.filteredChannelMediaList
            ChannelMode.CATCHUP -> repository.channelMediaListCatchup
            ChannelMode.RETV -> repository.channelMediaListReTV
            ChannelMode.RECORDINGS -> repository.filteredChannelMediaList
        }
    }

    // Determines the number of pages
    override fun getItemCount(): Int  = 4

    /**
     * Positions 0 to 3 map to fixed headline strings, and any other position indexes
     * channelMediaList directly.
     */
    fun getPageTitle(position: Int): CharSequence {
        return when (position) {
            0 -> StringService.getText(R.string.headline_catchup_browse)
            1 -> StringService.getText(R.string.headline_popular_today)
            2 -> StringService.getText(R.string.headline_popular_this_week)
            3 -> StringService.getText(R.string.headline_popular_all_time)
            else -> channelMediaList[position].name
        }
    }

    override fun onChannelsUpdated() {
        // An IllegalStateException from the reload or from the notification is logged and
        // swallowed, so it never reaches the repository's listener dispatch, and the pages are not
        // refreshed on that call.
        try {
            loadChannelList(mode)
            notifyDataSetChanged()
        } catch (ise: IllegalStateException) {
            Log.w(TAG, "Illegal state exception was thrown" + ise.message)
        }
    }

    /**
     * Adding a data observer also adds this adapter as a channel-set listener, and removing one
     * (below) removes the listener, so channel updates are received only while the adapter is
     * attached.
     */
    override fun registerAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
        super.registerAdapterDataObserver(observer)
        repository.registerChannelSetChangedListener(this)
    }

    override fun unregisterAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
        super.unregisterAdapterDataObserver(observer)
        repository.unregisterChannelSetChangedListener(this)
    }
}
