/*
 * Hosts a tabbed catch-up programme guide: a ViewPager2 fed by CatchupPagerAdapter, with its tabs
 * linked to a TabLayout through a lazily created TabLayoutMediator. onCreate switches the mode to
 * CATCHUP before onViewCreated builds the adapter. Later calls to updatePager keep the existing
 * adapter and page. Results from a programme-detail screen start either programme or channel
 * playback.
 */
package fi.lanrovia.hbx.api.client.ui.epg

import app.ui.actions.ChannelPlaybackLauncher
import app.ui.actions.ProgramPlaybackLauncher
import app.ui.actions.TabLayoutMediatorProvider
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import fi.lanrovia.hbx.api.app.AppViewModel
import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.client.datasource.CatchupPagerAdapter
import fi.lanrovia.hbx.api.hal.data.ChannelMode
import fi.lanrovia.hbx.api.hal.ui.DataAccessFragment
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * EPG Fragment, which shows program information in a tabbed layout.
 */
open class CatchupFragment : DataAccessFragment(R.layout.navigation_catchup), KoinComponent {

    val appViewModel: AppViewModel by inject()

    /**
     * Caches the inflated layout, so later onCreateView calls return the same view instead of
     * inflating it again.
     */
    private var rootView: View? = null
    internal lateinit var mTabLayout: TabLayout
    internal lateinit var mViewPager: ViewPager2
    internal var pagerAdapter: CatchupPagerAdapter? = null
    /**
     * Starts as EPG, but onCreate always replaces it with CATCHUP before the adapter reads it.
     */
    var mMode: ChannelMode = ChannelMode.EPG

    /**
     * Captured once when the fragment is constructed, so every adapter created later is anchored
     * to the same moment.
     */
    private val startInstant: Instant = Clock.System.now()

    /**
     * Built on first access to value, which happens in updatePager after the adapter has been set.
     */
    private val tabMediator: Lazy<TabLayoutMediator> = lazy(TabLayoutMediatorProvider(this))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        channelMediaRepository.isChannelListLoaded
        val activity = requireActivity()
        val appCompatActivity: AppCompatActivity? = if (activity is AppCompatActivity) {
            activity
        } else {
            null
        }
        // Flattens the action bar only when the host is an AppCompatActivity; otherwise nothing
        // changes.
        appCompatActivity?.supportActionBar?.apply { elevation = 0F }
        mMode = ChannelMode.CATCHUP
    }

    @Suppress("detekt:TooGenericExceptionCaught")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Returns the cached root if there is one; otherwise the superclass inflates the layout,
        // and a null result is passed through unchanged.
        return rootView ?: (super.onCreateView(inflater, container, savedInstanceState) ?.let {
            rootView = it
            mViewPager = it.findViewById(R.id.pager)!!
            mTabLayout = it.findViewById(R.id.pager_sliding_tabs)!!
            mTabLayout.addOnTabSelectedListener( object : TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab?) {}
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // A null tab also counts as not position 0. For example, selecting tab 2
                    // raises the tab bar to the action-bar elevation, while tab 0 sits flat at 0.
                    if (tab ?.position != 0) {
                        mTabLayout.elevation = resources.getDimension(R.dimen.abc_action_bar_elevation_material)
                    } else {
                        mTabLayout.elevation = 0f
                    }
                }
                override fun onTabUnselected(tab: TabLayout.Tab?) {}
            })
            // Shows or hides the category filter container from a boolean resource; an
            // IllegalStateException here is logged and view creation continues.
            try {
                (it.findViewById(R.id.channel_categories_container) as? View)?.let { childView ->
                    if (this.resources.getBoolean(R.bool.uses_channel_category_filters)) {
                        childView.visibility = View.VISIBLE
                    } else {
                        childView.visibility = View.GONE
                    }
                }
            } catch (ex: IllegalStateException) {
                Log.w(TAG, "unable to set categories fragment", ex)
            }
            // The first tab is selected at start, so the tab bar begins flat to match the
            // listener's position-0 rule.
            mTabLayout.elevation = 0f
            it
        })
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        updatePager()
    }

    @Suppress("detekt:InstanceOfCheckForException")
    private fun updatePager() {
        // -1 means a fresh adapter was just created and no page needs to be restored.
        var tabToSelect = -1
        // If an adapter already exists, only the current page index is remembered; the new-adapter
        // branch runs only when pagerAdapter is null.
        pagerAdapter?.also {
            tabToSelect = mViewPager.currentItem
        } ?: CatchupPagerAdapter(childFragmentManager, lifecycle, requireContext(), startInstant, this.mMode).also {
            pagerAdapter = it
           if (!tabMediator.value.isAttached) {
               tabMediator.value.detach()
           }
            mViewPager.adapter = pagerAdapter
            tabMediator.value.attach()
        }
        // Reselects the remembered page without animation. For example, being on page 3 before a
        // configuration change leaves the pager on page 3.
        if (tabToSelect != -1) {
            mViewPager.setCurrentItem(tabToSelect, false)
        }
    }

    @Deprecated("Deprecated in Java")
    @Suppress("detekt:TooGenericExceptionCaught")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results with this request code and RESULT_OK are handled; a null data intent then
        // throws.
        if (requestCode == PROGRAM_DETAIL_REQUEST_ID && resultCode == AppCompatActivity.RESULT_OK) {
            if (data!!.hasExtra("program_index")) {
                try {
                    val streamId = data.getStringExtra("stream_id")
                    val programIndexString = data.getStringExtra("program_index")
                    // program_index is parsed as an ISO-8601 instant and used as the key for
                    // channel.getProgram.
                    val programIndex = if (programIndexString != null) {
                        Instant.parse(programIndexString)
                    } else null
                    // Playback is launched only when both the channel and the programme are found,
                    // and it waits until the lifecycle is at least CREATED.
                    channelMediaRepository.getChannelById(streamId)?.let { channel ->
                        programIndex?.let {
                            channel.getProgram(it)
                        }?.let { program ->

                            lifecycleScope.launchWhenCreated { ProgramPlaybackLauncher(this@CatchupFragment, program)() }
                    }
                    }
                } catch (ex: NullPointerException) {
                    // Only a NullPointerException is caught and logged here.
                    Log.w(TAG, "Unable to find program")
                }
            } else {
                // Without a programme index, the whole channel found by stream_id is played.
                val streamId = data.getStringExtra("stream_id")
                channelMediaRepository.getChannelById(streamId)?.let { channel ->

                    lifecycleScope.launchWhenCreated { ChannelPlaybackLauncher(this@CatchupFragment, channel)() }
                }

            }
        }
    }

    /**
     * Keeps the same adapter and page across configuration changes handled by the fragment, rather
     * than rebuilding it.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updatePager()
    }

    companion object {
        private const val TAG = "CatchupFragment"
        /**
         * onActivityResult acts only on results whose request code equals this value.
         */
        const val PROGRAM_DETAIL_REQUEST_ID = 1
    }

}
