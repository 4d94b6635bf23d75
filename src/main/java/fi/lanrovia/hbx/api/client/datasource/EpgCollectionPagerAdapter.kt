/*
 * Feeds a ViewPager2 with pages, each a chunk of tabloidsPerPage channels kept as Triple(page
 * index, channels, id) in an AsyncListDiffer. The id hashes the page's channels together with the
 * visible date, so changing either makes FragmentStateAdapter treat the page as new and create a
 * fresh fragment. While attached and the fragment is started, the repository's channel list flow
 * for mMode feeds the differ. setTabloidsPerPage and setDate rebuild the pages from the channels
 * already held. Position-based methods index the differ's current list, so they expect a position
 * inside it.
 */
package fi.lanrovia.hbx.api.client.datasource

import android.util.Log

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.TargetFlowCollector
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.google.android.displaybitmaps.util.ImageFetcher

import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.client.ui.epg.TabloidEpgFragment
import fi.lanrovia.hbx.api.client.ui.epg.TabloidEpgFragmentPage
import fi.lanrovia.hbx.api.hal.data.ChannelMediaRepository
import fi.lanrovia.hbx.api.hal.data.ChannelMode

import java.util.LinkedList
import java.util.Objects

import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDate
import kotlinx.datetime.toLocalDateTime
import kotlinx.datetime.todayIn

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import tv.lanrovia.hyper.api.model.xrtv.ChannelMedia
import tv.lanrovia.hyper.api.timeZone

class EpgCollectionPagerAdapter(fm: FragmentManager,
                                lifecycle: Lifecycle,
                                private val viewPagerFragment: TabloidEpgFragment,
                                private val mImageFetcher: ImageFetcher,
                                mTabloidsPerPage: Int, visibleDate: Instant,
                                private val mMode: ChannelMode,
                                private val mOnNow: Boolean) : FragmentStateAdapter(fm, lifecycle), KoinComponent {

    companion object {
        private val TAG = "EpgCollectionPagerAdapter"

        /**
         * Pages match on their index, and their contents match only when their ids do, so a new
         * date or a new set of channels rebinds that page.
         */
        private val diffCallback = object : DiffUtil.ItemCallback<Triple<Int,List<ChannelMedia>,Long>>() {
            override fun areItemsTheSame(
                oldItem: Triple<Int, List<ChannelMedia>, Long>,
                newItem: Triple<Int, List<ChannelMedia>, Long>,
            ): Boolean {
                return oldItem.first == newItem.first
            }

            override fun areContentsTheSame(
                oldItem: Triple<Int, List<ChannelMedia>, Long>,
                newItem: Triple<Int, List<ChannelMedia>, Long>,
            ): Boolean {
                return oldItem.third == newItem.third
            }
        }
    }

    /**
     * FragmentStateAdapter uses this to keep or discard saved fragments, so it must accept exactly
     * the ids that getItemId returns.
     */
    override fun containsItem(itemId: Long): Boolean {
        return differ.currentList.any {
            it.third == itemId
        }
    }

    private var job: Job? = null

    var tabloidsPerPage: Int = mTabloidsPerPage
        private set

    internal val differ = AsyncListDiffer(this, diffCallback)

    /**
     * Only the calendar day in timeZone is kept, and the time of day is dropped.
     */
    internal var visibleDate = visibleDate.toLocalDateTime(timeZone).date
        private set

    private val channelMediaRepository by inject<ChannelMediaRepository>()

    private val scope: LifecycleCoroutineScope = viewPagerFragment.lifecycle.coroutineScope

    // Page id derived from the page's channels and the visible date
    internal fun calculateID(list: List<ChannelMedia>, date: LocalDate): Long {
        // This is the same formula that setTabloidsPerPage and setDate write inline, so the three
        // must stay in step or page ids will not line up.
        return Objects.hash(list.hashCode(), date).toLong()
    }

    override fun createFragment(position: Int): Fragment {
        // The page gets its first channel offset and its count, so position 2 with 4 per page
        // starts at channel 8.
        return TabloidEpgFragmentPage.newInstance(viewPagerFragment, position * tabloidsPerPage, tabloidsPerPage, visibleDate, mImageFetcher, mMode, mOnNow)
    }

    override fun getItemCount(): Int = differ.currentList.size

    override fun getItemId(position: Int): Long {
        return differ.currentList[position].third
    }

    fun getChannelsForPosition(position: Int): List<ChannelMedia> {
        return differ.currentList[position].second
    }

    /**
     * Matches on channelId and returns the page index, or 0 when no page holds the channel.
     */
    fun getPageOf(channel: ChannelMedia): Int {
        return differ.currentList.firstOrNull { (_, list, _) ->
            list.any { it.channelId == channel.channelId }
        }?.first ?: 0
    }

    /**
     * Page logos in channel order, skipping channels with no large logo URI.
     */
    fun getPageImages(position: Int): List<String> = getChannelsForPosition(position).mapNotNullTo(LinkedList()) { it.channelLogoLargeUri }

    fun setTabloidsPerPage(tabloidsPerPage: Int, callback: Runnable) {
        this.tabloidsPerPage = tabloidsPerPage
        // Flattens every page back into one channel list and splits it again, so 10 channels at 4
        // per page become pages 0, 1 and 2 holding 4, 4 and 2. The callback runs once the differ
        // has committed the new list.
        differ.submitList(differ.currentList.map { it.second }.flatten().chunked(this.tabloidsPerPage)
            .mapIndexed { index, tabloidItems ->
                Triple(
                    index,
                    tabloidItems,
                    Objects.hash(tabloidItems.hashCode(), visibleDate).toLong()
                )
            }, callback)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)

        // Each emission is the mode's channel list, split into pages of tabloidsPerPage; its
        // index becomes the page number. Collection suspends while the fragment is below STARTED.
        job = scope.launchWhenStarted {
            channelMediaRepository.getChannelListFlow(mMode).collect(TargetFlowCollector(this@EpgCollectionPagerAdapter, 16))
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Stops the collection so the flow does not outlive the view. Attaching again launches a
        // new job.
        job?.cancel("Adapter is detached")
        job = null
    }

    fun setDate(newVisibleDate: Instant): Boolean {
        var date = newVisibleDate.toLocalDateTime(timeZone).date
        val today = Clock.System.todayIn(timeZone)
        // Decides whether the date is out of range and must become today. This happens in EPG mode
        // for a past date when program_guide_only_show_future_dates is set, and in CATCHUP mode
        // for a future date when catchup_guide_never_show_future_dates is set. RECORDINGS and RETV
        // keep the requested date.
        when (mMode) {
            ChannelMode.RECORDINGS -> false
            ChannelMode.EPG -> viewPagerFragment.resources.getBoolean(R.bool.`program_guide_only_show_future_dates`) && date < today
            ChannelMode.CATCHUP -> viewPagerFragment.resources.getBoolean(R.bool.`catchup_guide_never_show_future_dates`) && date > today
            ChannelMode.RETV -> false
        }.let { doit ->
            if (doit) {
                date = Clock.System.now().toLocalDateTime(timeZone).date
            }
        }
        // An unchanged day returns false without resubmitting. For example, asking for a past date
        // in EPG mode while today is already shown is clamped to today and gives false.
        if (visibleDate == date) return false

        visibleDate = date
        // Every page gets a new id from the new date, so all page fragments are replaced.
        differ.submitList(differ.currentList.map { it.second }.flatten().chunked(tabloidsPerPage).mapIndexed { index: Int, tabloidItems: List<ChannelMedia> ->
            Triple(index, tabloidItems, Objects.hash(tabloidItems.hashCode(), date).toLong())
        })
        return true
    }
}
