/*
 * Shows the radio screen: a child channel list, the chosen channel's name and logo, the current
 * and next program with start times and a progress bar, and a play/stop button. A channel gets
 * chosen from the navigation argument in onCreate or from the list's onItemSelected callback, and
 * is then put into the view model and passed to fetchAndStartChannel. onResume starts collectors
 * over view model flows that keep the views current, and onPause cancels them. The views are bound
 * in onCreateView, so onClick and those collectors depend on it having run first.
 */
package fi.lanrovia.hbx.api.client.ui

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs

import com.google.android.displaybitmaps.util.ImageFetcher

import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.client.models.RadioViewModel
import fi.lanrovia.hbx.api.client.util.ImageFetcherHelper
import fi.lanrovia.hbx.api.client.util.toTimeString
import fi.lanrovia.hbx.api.hal.ui.DataAccessActivity
import fi.lanrovia.hbx.api.hal.ui.DataAccessFragment
import fi.lanrovia.hbx.api.mediaplayer.RadioPlaybackDelegate

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.launch

import org.koin.androidx.viewmodel.ext.android.viewModel

import tv.lanrovia.hyper.api.client.HalAPI
import tv.lanrovia.hyper.api.model.xrtv.ChannelMedia
import tv.lanrovia.hyper.api.model.xrtv.Media
import tv.lanrovia.hyper.api.model.xrtv.ProgramMedia

class RadioFragment : DataAccessFragment(R.layout.fragment_radio_view),
    RadioChannelsFragment.Callbacks, View.OnClickListener, ListInformationDelegate {

    internal lateinit var channelNameView: TextView
    private lateinit var mtvCurrentProgram: TextView
    private lateinit var mtvCurrentProgramStart: TextView
    private lateinit var mtvNextProgram: TextView
    private lateinit var mtvNextProgramStart: TextView
    /**
     * Nullable and bound without a non-null assertion, so a layout without a logo view still
     * works.
     */
    internal var logoView: ImageView? = null
    private lateinit var mivPlayPause: ImageView
    internal lateinit var mpbProgress: ProgressBar

    /**
     * Pixel height read from a dimension resource and handed to the image fetcher.
     */
    private var channelImageHeight = 0
    internal lateinit var imageFetcher: ImageFetcher

    /**
     * The ListInformationDelegate calls this fragment receives are passed on to this instance.
     */
    private val listInformationDelegate = DefaultListInformationDelegate()

    /**
     * Each onResume adds its jobs here and onPause cancels and clears them, so a fragment that
     * resumes again does not end up with two copies of each collector.
     */
    private val resumedJobs = mutableListOf<Job>()

    val viewModel: RadioViewModel by viewModel()

    /**
     * Lazy because it needs the context. It must not be read before the fragment is attached.
     */
    internal val playbackDelegate: RadioPlaybackDelegate by lazy(RadioPlaybackFactory(this))

    override fun setupListInformationViews(emptyView: View?, workingView: View?) {
        listInformationDelegate.setupListInformationViews(emptyView, workingView)
    }

    /**
     * The with block brings the delegate's member extension into scope; owner is captured because
     * inside with, this would mean the delegate.
     */
    override fun <T : LifecycleOwner> T.collectListState(
        contentStateFlow: Flow<List<Any>>,
        workingStateFlow: Flow<Boolean>
    ) {
        val owner = this
        with(listInformationDelegate) {
            owner.collectListState(contentStateFlow, workingStateFlow)
        }
    }

    override fun init() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Throws ClassCastException if the host activity is not an AppCompatActivity.
        val activity = (requireActivity() as AppCompatActivity)
        val actionBar = activity.supportActionBar
        actionBar?.elevation = 0.0f

        val fragmentArguments = arguments
        // The title is replaced only when the caller passed an activity_name argument.
        if (fragmentArguments != null && fragmentArguments.containsKey("activity_name"))
            actionBar?.title = fragmentArguments.getString("activity_name")

        val args: RadioFragmentArgs by navArgs()
        val channelId = args.channelId
        if (channelId != null) {
            val channelMedia = channelMediaRepository.getChannelById(channelId)
            if (channelMedia != null) {
                viewModel.setSelectedChannel(channelMedia)
                // Delays the fetch until the fragment is resumed, because onCreate runs too early
                // for it.
                lifecycleScope.launchWhenResumed {
                    fetchAndStartChannel(this@RadioFragment, channelMedia)
                }
            }
        }

        // Initialize the ImageFetcher.
        channelImageHeight = resources.getDimensionPixelSize(R.dimen.channel_image_height)
        imageFetcher = ImageFetcherHelper.getImageFetcher(requireActivity(), channelImageHeight)
    }

    /**
     * The opt-in is for mapLatest; the binding below runs only if the base class returned a view.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        super.onCreateView(inflater, container, savedInstanceState)?.apply {

            // Masking keeps only the size bits: LARGE (3) and XLARGE (4) count as large, NORMAL
            // (2) does not.
            val screenSize: Int =
                this@RadioFragment.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
            val isLargeScreen = screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE

            val channelsFragment = RadioChannelsFragment.newInstance(
                this@RadioFragment,
                isLargeScreen,
                R.layout.radio_fragment_list
            )
            // replace keeps a recreated view from stacking a second list, and executing now means
            // the child fragment exists before this method returns.
            childFragmentManager.beginTransaction()
                .replace(R.id.radio_channels_container, channelsFragment).commit()
            childFragmentManager.executePendingTransactions()

            // Each non-null assertion throws if the layout lacks that view.
            channelNameView = findViewById<TextView>(R.id.channel_name)!!
            mtvCurrentProgram = findViewById<TextView>(R.id.channel_program)!!
            mtvCurrentProgramStart = findViewById<TextView>(R.id.program_start)!!
            mtvNextProgram = findViewById<TextView>(R.id.channel_program_next)!!
            mtvNextProgramStart = findViewById<TextView>(R.id.program_start_next)!!
            logoView = findViewById(R.id.logo)
            mpbProgress = findViewById<ProgressBar>(R.id.program_progress_bar)!!
            mivPlayPause = findViewById<ImageView>(R.id.iv_play_pause)!!
            mivPlayPause.setOnClickListener(this@RadioFragment)
            mivPlayPause.visibility = View.VISIBLE

            setupListInformationViews(this.findViewById(android.R.id.empty), this.findViewById(R.id.loading))

            // A null channel list becomes an empty list, and the working flag stays false.
            this@RadioFragment.collectListState(
                channelMediaRepository.radioChannelMediaStateFlow.mapLatest { channels -> channels.orEmpty() },
                flowOf(false)
            )
        }


    /**
     * Stops playback if it is running, and otherwise starts the current channel; with no current
     * channel, nothing happens.
     */
    override fun onClick(v: View) {
        val isPlaying: Boolean = playbackDelegate.isPlaying()
        if (isPlaying) {
            playbackDelegate.stop()
            mivPlayPause.setImageResource(R.drawable.ic_icons_play)
            mivPlayPause.imageTintList =
                requireContext().getColorStateList(R.color.selector_foreground_default_on_dark)
            mivPlayPause.visibility = View.VISIBLE
            // Saves that the user stopped playback on purpose, the opposite of what startPlayback
            // saves.
            viewModel.storeWantPlaybackMode(false)
        } else {
            viewModel.currentChannelFlow.value?.apply {
                startPlayback(this)
                mivPlayPause.setImageResource(R.drawable.selector_btn_stop_primary)
                mivPlayPause.visibility = View.VISIBLE
            }
        }
    }

    override fun onResume() {
        super.onResume()

        (requireActivity() as? DataAccessActivity)?.setCurrentScreen("Radio", this)

        with(lifecycleScope) {
            resumedJobs += launchWhenResumed {
                // If getSelectedChannel returns null, the coroutine ends at once.
                viewModel.getSelectedChannel()?.collect {
                    viewModel.setSelectedChannel(it)
                }
            }

            resumedJobs += launchWhenResumed { RadioProgressCollectCoroutine(this@RadioFragment)(this) }

            // The radio channels' ongoing programs are fetched for every channel list.
            resumedJobs += launchWhenResumed {
                collectRadioChannels()
            }

            resumedJobs += launchWhenResumed {
                viewModel.currentChannelFlow.collect(CurrentRadioChannelCollector(this@RadioFragment))
            }

            resumedJobs += launchWhenResumed {
                viewModel.currentProgramFlow.collect {
                    // The progress bar is refreshed after every change of the current program.
                    updateCurrentProgram(it)
                    ProgressBarUpdater(this@RadioFragment).emit(Unit)
                }
            }

            resumedJobs += launchWhenResumed {
                RadioNextProgramCollector(this@RadioFragment).collectNextProgram()
            }
        }
    }

    override fun onPause() {
        // Jobs are cancelled before super.onPause so none of them see the paused state.
        resumedJobs.forEach { it.cancel() }
        resumedJobs.clear()
        super.onPause()
    }

    override fun onItemSelected(mediaItem: Media?) {
        (mediaItem as? ChannelMedia).also {
            viewModel.setSelectedChannel(it)
        }?.run {
            lifecycleScope.launch {
                fetchAndStartChannel(this@RadioFragment, this@run)
            }
        }
    }

    override fun onDestroy() {
        // Reading playbackDelegate here creates it if nothing else has read it yet.
        if (null != viewModel.currentChannelFlow.value) {
            playbackDelegate.stop()
        }
        super.onDestroy()
    }

    fun startPlayback(media: ChannelMedia) {
        playbackDelegate.openMedia(media)

        mivPlayPause.also {
            it.visibility = View.VISIBLE
            it.setImageResource(R.drawable.selector_btn_stop_primary)
        }
        // Saves that the user wants playback, for later use by the view model.
        viewModel.storeWantPlaybackMode(true)
    }

    // Loads the channel resource behind the media's resource link, or null if it has none.
    internal suspend fun fetchChannel(media: ChannelMedia): ChannelMedia? =
        media.resourceLink?.let { HalAPI.getTransformedHal<ChannelMedia>(it.href) }

    // The program rows stay in the layout but are hidden while no program is known.
    fun updateCurrentProgram(media: ProgramMedia?) {
        // INVISIBLE instead of GONE keeps the space, so the layout does not shift when a program
        // appears.
        val programVisibility = if (media == null) View.INVISIBLE else View.VISIBLE
        mtvCurrentProgram.apply {
            text = media?.name ?: ""
            isSelected = true
            visibility = programVisibility
        }
        mtvCurrentProgramStart.apply {
            // Without a start time the text is set to null, which a TextView shows as empty.
            text = media?.mStartTime?.toTimeString()
            visibility = programVisibility
        }
        // Only the current program owns the progress bar, so updateNextProgram leaves it alone.
        mpbProgress.visibility = programVisibility
    }

    fun updateNextProgram(media: ProgramMedia?) {
        val programVisibility = if (media == null) View.INVISIBLE else View.VISIBLE
        mtvNextProgram.apply {
            text = media?.name ?: ""
            isSelected = false
            visibility = programVisibility
        }
        mtvNextProgramStart.apply {
            text = media?.mStartTime?.toTimeString() ?: ""
            visibility = programVisibility
        }
    }

    companion object
}
