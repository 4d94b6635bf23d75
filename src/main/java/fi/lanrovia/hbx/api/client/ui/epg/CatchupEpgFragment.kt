/*
 * Shows one channel's recordings for one selected day, in EPG, CATCHUP or RETV mode. The mode
 * comes from the arguments in onCreate and picks the layout, the time window and the ordering.
 * Channel changes through selectChannel, date changes through collectSelectedDate or onDateClick,
 * and onStart all lead to loadChannelRecordings. That method replaces recordingsViewModel's filter
 * and calls resetList. The view collects that view model's state flows into the adapter and the
 * empty and loading views, and button taps in the list go to programCallbacks.
 */
package fi.lanrovia.hbx.api.client.ui.epg

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.lifecycleScope
import app.ui.actions.CatchupEpgFlowCollector
import app.ui.actions.ChannelSelectionCollector
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.displaybitmaps.util.ImageFetcher

import fi.lanrovia.hbx.api.app.di.navGraphViewModel
import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.client.models.ChannelSelectorViewModel
import fi.lanrovia.hbx.api.client.models.DateSelectorViewModel
import fi.lanrovia.hbx.api.client.models.RecordingsViewModel
import fi.lanrovia.hbx.api.client.ui.DefaultListInformationDelegate
import fi.lanrovia.hbx.api.client.ui.ListInformationDelegate
import fi.lanrovia.hbx.api.client.util.ImageFetcherHelper
import fi.lanrovia.hbx.api.client.util.spacers.SpaceDecoration
import fi.lanrovia.hbx.api.client.util.spacers.VerticalSpacer
import fi.lanrovia.hbx.api.hal.data.ChannelMode
import fi.lanrovia.hbx.api.hal.data.adapters.DateTimeAdapter
import fi.lanrovia.hbx.api.hal.data.adapters.RRRecyclerViewAdapter
import fi.lanrovia.hbx.api.hal.data.adapters.RecordingButtonClickListener
import fi.lanrovia.hbx.api.hal.data.adapters.RecordingsMediaExpandableRVAdapter
import fi.lanrovia.hbx.api.hal.data.adapters.viewholders.MediaLayoutSelector
import fi.lanrovia.hbx.api.hal.datastructures.ProgramCallbacksHandler
import fi.lanrovia.hbx.api.hal.ui.DataAccessFragment
import fi.lanrovia.hbx.api.hal.ui.EndlessScrollListenerVM

import kotlin.time.Duration.Companion.days

import kotlinx.datetime.Clock
import kotlinx.datetime.Instant

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

import tv.lanrovia.hyper.api.model.common.isAfterNow
import tv.lanrovia.hyper.api.model.common.withTimeAtStartOfDay
import tv.lanrovia.hyper.api.model.xrtv.CatchupAccess
import tv.lanrovia.hyper.api.model.xrtv.ChannelMedia
import tv.lanrovia.hyper.api.model.xrtv.Media
import tv.lanrovia.hyper.api.model.xrtv.MediaBucket
import tv.lanrovia.hyper.api.model.xrtv.ProgramMedia
import tv.lanrovia.hyper.api.model.xrtv.RecordingProgramMedia
import tv.lanrovia.hyper.api.model.xrtv.filter.ChannelTerm
import tv.lanrovia.hyper.api.model.xrtv.filter.IntervalTerm
import tv.lanrovia.hyper.api.model.xrtv.filter.MediaProfileTerm
import tv.lanrovia.hyper.api.model.xrtv.filter.MediaQueryFilter
import tv.lanrovia.hyper.api.model.xrtv.filter.OrderTerm

/**
 * The fragment is its own click, date, item and recording-button listener; the empty and loading
 * display comes from the delegated DefaultListInformationDelegate, which is set up in
 * onCreateView.
 */
class CatchupEpgFragment : DataAccessFragment(), View.OnClickListener,
    DateTimeAdapter.OnDateClickListener,
    RRRecyclerViewAdapter.OnItemClickListener,
    RecordingButtonClickListener,
    ListInformationDelegate by DefaultListInformationDelegate() {
    // region Bindings
    lateinit var thumbnailImageFetcher: ImageFetcher
    lateinit var channelImageFetcher: ImageFetcher
    /**
     * Assigned in onCreateView; the layout must contain item_list_container or the !! there
     * throws.
     */
    lateinit var recyclerView: RecyclerView
    // endregion

    // region Adapters
    var adapter: RecordingsMediaExpandableRVAdapter? = null
    // endregion

    // region ViewModels
    internal val recordingsViewModel: RecordingsViewModel by viewModel()

    /**
     * Stays EPG only until onCreate reads the arguments. Both nav-graph view model factories below
     * read this field, so it must be final before either is first touched; onCreate sets it before
     * launching the coroutines that use them.
     */
    internal var channelMode: ChannelMode = ChannelMode.EPG
    internal val channelSelectorViewModel: ChannelSelectorViewModel by navGraphViewModel {
        parametersOf(channelMode)
    }
    internal val dateSelectorViewModel: DateSelectorViewModel by navGraphViewModel {
        parametersOf(channelMode)
    }
    /**
     * Lazy, so requireActivity() runs only at the first button callback, when the fragment is
     * attached.
     */
    private val programCallbacks: ProgramCallbacksHandler.ProgramCallbacks by lazy {
        CatchupProgramCallbacks(requireActivity())
    }
    // endregion

    // Last date for which recordings were loaded
    internal var mSelectedDate: Instant? = null

    // region Lifecycle Methods
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Obtain mode
        channelMode = arguments?.getInt("mode", ChannelMode.CATCHUP.ordinal)?.let { ChannelMode.fromOrdinal(it) } ?: ChannelMode.CATCHUP

        // Observe selected channel
        lifecycleScope.launchWhenCreated {
            // The first channel is selected when none is. Each non-null channel then goes through
            // selectChannel. That sets the date selector's days-back limit from the channel's
            // first CatchupAccess (-1 when it has none) and reloads. Null emissions are ignored.
            ChannelSelectionCollector(this@CatchupEpgFragment)()
        }

        // Observe date selection
        lifecycleScope.launchWhenCreated {
            // Each emitted date goes to collectSelectedDate, which reloads only if a channel is
            // already selected.
            dateSelectorViewModel.currentSelectedDateFlow.collect { date ->
                collectSelectedDate(date)
            }
        }

        // Image fetching
        val channelImageWidth = resources.getDimensionPixelSize(R.dimen.channel_image_width)
        val channelImageHeight = resources.getDimensionPixelSize(R.dimen.channel_image_height)
        val thumbnailSrcHeight = resources.getDimensionPixelSize(R.dimen.recording_thumbnail_src_height)
        val thumbnailSrcWidth = resources.getDimensionPixelSize(R.dimen.recording_thumbnail_src_width)

        // Both fetchers are built before the adapter because initAdapter takes them; their sizes
        // come from dimension resources.
        channelImageFetcher = ImageFetcherHelper.getImageFetcher(requireActivity(),
            channelImageWidth,
            channelImageHeight)
        thumbnailImageFetcher = ImageFetcherHelper.getImageFetcher(requireActivity(),
            thumbnailSrcWidth,
            thumbnailSrcHeight)
        // The adapter is an instance field, so it is built once per fragment object and
        // onCreateView reattaches the same one every time it runs.
        if (adapter == null) {
            adapter = RecordingsMediaExpandableRVAdapter(requireContext()).apply {
                // MediaLayoutSelector maps each media class to its own row layout: recordings,
                // plain programs and buckets.
                initAdapter(
                    MediaLayoutSelector()
                        .addClassView(RecordingProgramMedia::class.java,
                            R.layout.recording_media_list_item)
                        .addClassView(ProgramMedia::class.java,
                            R.layout.program_media_list_item)
                        .addClassView(MediaBucket::class.java,
                            R.layout.recording_media_card_item),
                    thumbnailImageFetcher,
                    channelImageFetcher
                )
                setOnClickListener(this@CatchupEpgFragment)
                // Button taps on recording rows arrive in recordingButtonClicked below.
                setRecordingButtonClickedListener(this@CatchupEpgFragment)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The super result is ignored; the layout chosen here by mode is returned instead.
        super.onCreateView(inflater, container, savedInstanceState)

        // Display inflater prep
        val layoutId: Int =
            if (channelMode == ChannelMode.RETV) R.layout.fragment_retv_channel_date
            else R.layout.fragment_catchup_channel_date

        // Display prep
        val view = inflater.inflate(layoutId, container, false)

        // Attach Recycler View
        recyclerView = view.findViewById(R.id.item_list_container)!!
        recyclerView.apply {
            layoutManager = object : LinearLayoutManager(activity) {}.apply {
                // Orientation comes from an integer resource, so it can differ per resource
                // configuration.
                this.orientation = resources.getInteger(R.integer.layout_vertical)
            }
            setHasFixedSize(true)
            // Each item gets margins on the left, right and top only; the gap at the list's end
            // comes from the VerticalSpacer below.
            addItemDecoration(SpaceDecoration(resources.getDimensionPixelSize(R.dimen.list_item_margin),
                SpaceDecoration.Direction.LEFT,
                SpaceDecoration.Direction.RIGHT,
                SpaceDecoration.Direction.TOP))
        }

        // Spacers
        val endSpace = recyclerView.resources.getDimensionPixelSize(R.dimen.vertical_list_padding_end)
        val verticalSpacer = VerticalSpacer(endSpace, VerticalSpacer.Position.END)
        recyclerView.addOnScrollListener(EndlessScrollListenerVM(recordingsViewModel))
        recyclerView.addItemDecoration(verticalSpacer)

        // Setup list information views
        setupListInformationViews(
            view.findViewById(android.R.id.empty),
            view.findViewById(R.id.loading)
        )

        // Collect the recordings flow
        collectListState(
            contentStateFlow = recordingsViewModel.recordingsStateFlow,
            workingStateFlow = recordingsViewModel.workingStateFlow
        )

        // Attach adapter
        recyclerView.adapter = adapter

        // Fill the adapter with each loaded list of recordings
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            // Launched on the view's lifecycle, so collection ends with the view and restarts on
            // the next onCreateView, together with the reattached adapter.
            recordingsViewModel.recordingsStateFlow.collect(CatchupEpgFlowCollector(0, this@CatchupEpgFragment))
        }

        // Done, return the view
        return view
    }

    override fun onStart() {
        super.onStart()
        // Reloads on every start for whatever channel is current. If none is selected yet, nothing
        // loads here.
        lifecycleScope.launchWhenStarted {
            channelSelectorViewModel.currentChannelFlow.value?.let { selectedChannel ->
                loadChannelRecordings(selectedChannel)
            }
        }
    }
    // endregion

    private fun collectSelectedDate(date: Instant) {
        // Update recordings
        channelSelectorViewModel.currentChannelFlow.value?.let { selectedChannel ->
            if (mSelectedDate != date) {
                // Reloads only when the emitted date differs from mSelectedDate; if no channel is
                // selected, the date change is dropped.
                loadChannelRecordings(selectedChannel)
            }
        }
    }

    /**
     * Required by View.OnClickListener; clicks reaching it have no effect.
     */
    override fun onClick(v: View?) {
    }

    // region Date Listener
    override fun onDateClick(date: Instant) {
        // The date is pushed to the selector first because loadChannelRecordings reads
        // currentSelectedDateFlow.value and does not take the date as an argument.
        dateSelectorViewModel.setSelectedDate(date)

        channelSelectorViewModel.currentChannelFlow.value?.let { selectedChannel ->
            loadChannelRecordings(selectedChannel)
        }
    }
    // endregion

    // region Channel Recording handlers
    private fun loadChannelRecordings(media: ChannelMedia) {
        /*
         * When loading media, calculate the time frame by looking at the selected date.
         * Set the beginning of the time frame to start of that selected day.
         * Set the end time of the time frame to be the start of the day after it.
         *
         * In case mode is RETV and/or CATCHUP, and the calculated end time is
         * past now, set the end time to be now.
         */
        val selectedDate = dateSelectorViewModel.currentSelectedDateFlow.value
        // Example: a selected date at 15:20 gives a beginning of 00:00 that day and an end of
        // 00:00 the next day. In CATCHUP or RETV mode on the current day, with now at 10:00, the
        // end becomes 10:00. EPG mode keeps the full day.
        val beginning = selectedDate.withTimeAtStartOfDay()
        var end = selectedDate.withTimeAtStartOfDay() + 1.days

        // For RETV and CATCHUP mode, prevent loading the whole day upfront.
        // Instead, set the end marker to be set to "now" if it would
        // have been set to the future.
        if ((channelMode == ChannelMode.RETV ||
                    channelMode == ChannelMode.CATCHUP) && end.isAfterNow()) {
            end = Clock.System.now()
        }

        // Reset recordings view model state
        recordingsViewModel.filter = MediaQueryFilter().apply {
            // A new filter object replaces the old one entirely, so no terms from the previous
            // channel or day carry over.
            addTerm(MediaProfileTerm.RECORDING)
            // Both ends of the window are sent as epoch milliseconds.
            addTerm(IntervalTerm.of(beginning.toEpochMilliseconds(),
                end.toEpochMilliseconds()))
            setView(MediaQueryFilter.MediaView.FULL)
            addTerm(ChannelTerm.ofChannels(media))
            // Only CATCHUP and RETV ask for the latest order; EPG adds no order term.
            if (channelMode == ChannelMode.RETV || channelMode == ChannelMode.CATCHUP) {
                addTerm(OrderTerm.LATEST)
            }
        }

        // Called only after the new filter is assigned, so the view model already holds that
        // filter when its list is reset.
        recordingsViewModel.resetList()
    }
    // endregion

    // region Channel Listener
    internal fun selectChannel(media: ChannelMedia) {
        // Configure days ago term
        dateSelectorViewModel.setNumDaysBackwards(
            media.access
                .filterIsInstance<CatchupAccess>()
                .firstOrNull()
                ?.days ?: -1)

        // Load recordings for the channel
        loadChannelRecordings(media)
    }
    // endregion

    // region Adapter Listener
    /**
     * [RRRecyclerViewAdapter.OnItemClickListener] implementation
     */
    override fun onMediaItemClick(v: View, media: Media, position: Int) {
        // Only channel items are handled: tapping one goes through selectChannel, which updates
        // the days-back limit and reloads. Other media are ignored.
        if (media is ChannelMedia) {
            selectChannel(media)
            return
        }
    }

    /**
     * Tapping a bucket row does nothing; only its buttons act, through bucketButtonClicked.
     */
    override fun onBucketItemClick(v: View, mediaBucket: MediaBucket<*>, position: Int) {

    }

    /**
     * Every bucket button, whatever its buttonId, calls onOpenBucket, and CatchupProgramCallbacks
     * overrides that with an empty body.
     */
    override fun bucketButtonClicked(v: View, mediaBucket: MediaBucket<*>, buttonId: Int) {
        programCallbacks.onOpenBucket(mediaBucket)
    }

    override fun bucketRemoveButtonClicked(v: View, mediaBucket: MediaBucket<*>) {

    }

    override fun programButtonClicked(
        v: View,
        media: ProgramMedia,
        buttonId: Int,
    ) {
        // Plain program rows support the watch and details buttons; any other id is ignored.
        when (buttonId) {
            R.id.button_recording_watch -> {
                programCallbacks.onItemPlay(media)
            }
            R.id.button_details -> {
                programCallbacks.onItemDetailsSelected(v, media)
            }
            else -> {
            }
        }
    }
    // endregion

    // region RecordingView Holder Button
    override fun recordingButtonClicked(
        v: View,
        media: RecordingProgramMedia,
        buttonId: Int,
    ) {
        when (buttonId) {
            // Recording rows also accept the image play button as a watch action; other ids have
            // no effect.
            R.id.button_recording_watch, R.id.image_button_play -> {
                programCallbacks.onItemPlay(media)
            }
            R.id.button_details -> {
                programCallbacks.onItemDetailsSelected(v, media)
            }
        }
    }
    // endregion

    companion object {
        /**
         * Stores the channel position and the visible date cut to the start of its day as epoch
         * milliseconds. No mode is stored, so onCreate falls back to CATCHUP.
         */
        fun newInstance(pos: Int, visibleDate: Instant) = CatchupEpgFragment().apply {
            this.arguments = Bundle().apply {
                putInt("channel_index", pos)
                putLong("visible_date",
                    visibleDate
                        .withTimeAtStartOfDay()
                        .toEpochMilliseconds())
            }
        }

        fun newInstance(
            pos: Int,
            visibleDate: Instant,
            mode: ChannelMode,
        ) = newInstance(pos, visibleDate).apply {
            // Writes into the Bundle that the first overload always creates, so the safe call
            // never skips.
            arguments?.putInt("mode", mode.ordinal)
        }
    }
}
