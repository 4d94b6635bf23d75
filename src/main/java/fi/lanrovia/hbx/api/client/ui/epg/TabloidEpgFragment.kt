/*
 * Shows the tabloid programme guide as a horizontal ViewPager2 whose pages each hold a group of
 * channels, and keeps the pager and the shared channel selection in step in both directions. A
 * channel selected in ChannelSelectorViewModel moves the pager to that channel's page. The
 * selection can come from the navigation arguments, from the pages' next and previous callbacks or
 * from elsewhere. Swiping to a page selects that page's first channel once the scroll has come to
 * rest. The adapter is built in onCreateView from the image fetcher that onCreate prepares, so
 * that order must hold, and the channels-per-page count is re-applied when the configuration
 * changes.
 */
package fi.lanrovia.hbx.api.client.ui.epg

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.TargetFlowCollector
import androidx.navigation.fragment.navArgs
import androidx.viewpager2.widget.ViewPager2
import com.google.android.displaybitmaps.util.ImageFetcher
import fi.lanrovia.hbx.api.app.AppViewModel
import fi.lanrovia.hbx.api.app.di.navGraphViewModel
import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.client.datasource.EpgCollectionPagerAdapter
import fi.lanrovia.hbx.api.client.models.ChannelSelectorViewModel
import fi.lanrovia.hbx.api.client.models.DateSelectorViewModel
import fi.lanrovia.hbx.api.client.util.ImageFetcherHelper
import fi.lanrovia.hbx.api.hal.data.ChannelMode
import fi.lanrovia.hbx.api.hal.ui.DataAccessFragment
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.datetime.Instant
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

/**
 * Acts as the pages' callbacks object, so a page turns the guide by moving the channel selection
 * rather than the pager directly.
 */
open class TabloidEpgFragment: DataAccessFragment(R.layout.fragment_tabloid_epg), TabloidEpgFragmentPage.FragmentCallbacks {

    private val appViewModel: AppViewModel by inject()

    internal val channelSelectorViewModel: ChannelSelectorViewModel by navGraphViewModel {
        parametersOf(channelMode)
    }

    internal val dateSelectorViewModel: DateSelectorViewModel by navGraphViewModel {
        parametersOf(channelMode)
    }

    internal val channelMode: ChannelMode = ChannelMode.EPG
    internal lateinit var mChannelImageFetcher: ImageFetcher
    private var channelImageHeight: Int = 0
    private var channelImageWidth: Int = 0

    internal var pagerAdapter: EpgCollectionPagerAdapter? = null
    internal val epgAdapter: EpgCollectionPagerAdapter? get() = pagerAdapter
    /**
     * Written by the page-change callback and polled by onPageSelected; any value other than
     * SCROLL_STATE_IDLE means a swipe or settle is still running.
     */
    internal var pageScrollState: Int = ViewPager2.SCROLL_STATE_IDLE

    private var tabloidColumns: Int = 0

    private lateinit var pager: ViewPager2
    internal val mPager: ViewPager2 get() = pager

    private lateinit var mView: View
    private var channelJob: Job? = null
    private var dateJob: Job? = null

    private val pageChangeCallback =
        object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                pageScrollState = state
            }

            // Each selection starts its own coroutine, which polls every 100 ms until the scroll
            // is idle and then selects the first channel on that page; an empty page or a missing
            // adapter leaves the selection unchanged.
            override fun onPageSelected(position: Int) {
                lifecycleScope.launch {
                    // Let the page scroll settle before changing the selected channel
                    while (pageScrollState != ViewPager2.SCROLL_STATE_IDLE) {
                        delay(100)
                    }
                    pagerAdapter?.getChannelsForPosition(position)?.firstOrNull()?.let { channelSelectorViewModel.setSelectedChannel(it) }
                }
            }
        }

    /**
     * Called by a page; the channel collector started in onStart turns the pager only if the newly
     * selected channel lies on another page.
     */
    override fun nextPage() {
        channelSelectorViewModel.selectNextChannel()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        tabloidColumns = resources.getInteger(R.integer.tabloid_columns)

        // The adapter is only reset when the count changed; the lambda then jumps the pager
        // without animation to the current channel's page, or to page 0 when no channel is
        // selected.
        if (pagerAdapter == null || pagerAdapter!!.tabloidsPerPage != tabloidColumns) {
            pagerAdapter?.setTabloidsPerPage(tabloidColumns) {
                pager.setCurrentItem(channelSelectorViewModel.currentChannelFlow.value?.let { pagerAdapter?.getPageOf(it) } ?: 0, false)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        channelMediaRepository.isChannelListLoaded
        (requireActivity() as AppCompatActivity).supportActionBar?.elevation = 0f

        channelImageWidth = resources.getDimensionPixelSize(R.dimen.channel_image_width)
        channelImageHeight = resources.getDimensionPixelSize(R.dimen.channel_image_height)

        // Must be set here, before onCreateView, because the pager adapter is constructed with it
        // and the property is lateinit.
        mChannelImageFetcher = ImageFetcherHelper.getImageFetcher(
            requireActivity(),
            channelImageWidth,
            channelImageHeight
        )
        if (appViewModel.isLoggedIn()) {
            init()
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        tabloidColumns = resources.getInteger(R.integer.tabloid_columns)
        // The layout is inflated by the superclass; if it yields no view, neither the adapter nor
        // the pager is set up.
        val view = super.onCreateView(inflater, container, savedInstanceState) ?: return null

        this.mView = view

        val initialSelectedDate: Instant = dateSelectorViewModel.currentSelectedDateFlow.value
        // The adapter starts from the currently selected date and the per-page count just read
        // from resources.
        pagerAdapter = EpgCollectionPagerAdapter(childFragmentManager, lifecycle, this,
            mChannelImageFetcher, tabloidColumns, initialSelectedDate, channelMode, false)

        pager = mView.findViewById<ViewPager2>(R.id.pager)!!

        pager.registerOnPageChangeCallback(pageChangeCallback)

        // Keeps two pages on each side of the visible one created, so neighbouring pages are ready
        // when swiping.
        pager.offscreenPageLimit = 2
        pager.adapter = pagerAdapter

        return mView
    }

    override fun onStart() {
        super.onStart()

        val args: TabloidEpgFragmentArgs by navArgs()

        // Select the channel given in the navigation arguments
        if (args.showChannel != null) {
            // The id is resolved through the channel repository on every start, so returning to
            // the screen reselects the argument's channel.
            channelSelectorViewModel.setSelectedChannel(
                channelMediaRepository.getChannelById(args.showChannel!!))
        }

        // Collection is suspended while the fragment is below STARTED. Each start replaces the
        // collectors of the previous one.
        channelJob?.cancel()
        // Ignores a null channel or one the adapter cannot place, and skips the jump when the
        // pager already shows that page.
        channelJob = this.lifecycleScope.launchWhenStarted {
            channelSelectorViewModel.currentChannelFlow.collect { channel ->
                val position = channel?.let { pagerAdapter?.getPageOf(it) } ?: return@collect
                if (pager.currentItem != position) {
                    pager.setCurrentItem(position, false)
                }
            }
        }
        dateJob?.cancel()
        dateJob = this.lifecycleScope.launchWhenStarted {
            dateSelectorViewModel.currentSelectedDateFlow.collect(TargetFlowCollector(this@TabloidEpgFragment, 20))
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Applies the same per-page check as onConfigurationChanged once the view exists.
        if (pagerAdapter == null || pagerAdapter!!.tabloidsPerPage != tabloidColumns) {
            pagerAdapter?.setTabloidsPerPage(tabloidColumns) {
                pager.setCurrentItem(channelSelectorViewModel.currentChannelFlow.value?.let { pagerAdapter?.getPageOf(it) } ?: 0, false)
            }
        }

    }

    override fun prevPage() {
        channelSelectorViewModel.selectPreviousChannel()
    }

    companion object {
        val TAG: String = TabloidEpgFragment::class.java.simpleName
    }
}
