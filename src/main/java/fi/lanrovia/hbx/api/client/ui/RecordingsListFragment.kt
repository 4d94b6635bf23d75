/*
 * Shows recordings, and buckets of them when asked, in a grid RecyclerView backed by
 * RecordingsViewModel. The base filter comes from newInstance or, after recreation, from the
 * arguments; collectors on the order and channel selector view models rebuild it through
 * createChannelAndOrderFilter and hand it to the view model. The recordings flow fills the
 * adapter, the working flow updates the hit count, and an endless scroll listener asks for more
 * pages. The view is built once and cached. Clicks reach the fragment through
 * FragmentRecordingButtonClickListener and either open the details activity, whose result marks an
 * item deleted or refreshes it, or start playback.
 */
package fi.lanrovia.hbx.api.client.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.displaybitmaps.util.ImageFetcher
import com.google.common.base.Strings
import fi.lanrovia.hbx.api.app.di.navGraphViewModel
import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.client.models.ChannelSelectorViewModel
import fi.lanrovia.hbx.api.client.models.OrderSelectorViewModel
import fi.lanrovia.hbx.api.client.models.RecordingsViewModel
import fi.lanrovia.hbx.api.client.ui.search.SearchResultLoader
import fi.lanrovia.hbx.api.client.util.ImageFetcherHelper
import fi.lanrovia.hbx.api.client.util.spacers.SpaceDecoration
import fi.lanrovia.hbx.api.hal.data.adapters.RecordingsMediaExpandableRVAdapter
import fi.lanrovia.hbx.api.hal.data.adapters.viewholders.MediaLayoutSelector
import fi.lanrovia.hbx.api.hal.datastructures.ProgramCallbacksHandler
import fi.lanrovia.hbx.api.hal.ui.DataAccessActivity
import fi.lanrovia.hbx.api.hal.ui.DataAccessFragment
import fi.lanrovia.hbx.api.hal.ui.EndlessScrollListenerVM
import fi.lanrovia.hbx.api.mediaplayer.createPlaybackIntent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.json.Json
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import fi.lanrovia.hbx.api.hal.data.ChannelMode
import tv.lanrovia.hyper.api.client.representation.ReadableRepresentationImpl
import tv.lanrovia.hyper.api.model.xrtv.ChannelMedia
import tv.lanrovia.hyper.api.model.xrtv.Media
import tv.lanrovia.hyper.api.model.xrtv.MediaBucket
import tv.lanrovia.hyper.api.model.xrtv.ProgramMedia
import tv.lanrovia.hyper.api.model.xrtv.RecordingProgramMedia
import tv.lanrovia.hyper.api.model.xrtv.filter.ChannelTerm
import tv.lanrovia.hyper.api.model.xrtv.filter.MediaQueryFilter
import tv.lanrovia.hyper.api.model.xrtv.filter.RecordSubscriptionTerm

class RecordingsListFragment : DataAccessFragment(R.layout.recordings_fragment_list),
    SearchResultLoader,
    ListInformationDelegate by DefaultListInformationDelegate() {
    internal val viewModel: RecordingsViewModel by viewModel()
    internal val orderSelectorViewModel: OrderSelectorViewModel by navGraphViewModel {
        parametersOf(ChannelMode.RECORDINGS)
    }
    internal val channelSelectorViewModel: ChannelSelectorViewModel by navGraphViewModel {
        parametersOf(ChannelMode.RECORDINGS)
    }

    /**
     * Set in onCreate before the adapter is built; reading it earlier throws.
     */
    private lateinit var thumbnailImageFetcher: ImageFetcher
    private lateinit var channelImageFetcher: ImageFetcher

    /**
     * Caches the inflated view, so a later onCreateView returns it without loading the first page
     * again or adding listeners twice.
     */
    private var rootView: View? = null
    /**
     * Kept across onCreate calls on the same instance: a new adapter is built only while this is
     * null.
     */
    internal var adapter: RecordingsMediaExpandableRVAdapter? = null

    /**
     * Base filter; createChannelAndOrderFilter adds channel and order to copies, but init sets the
     * order term on this object itself.
     */
    var mediaFilter: MediaQueryFilter = MediaQueryFilter()

    /** Total hit count of the listed recordings */
    internal val totalHitCountState = MutableStateFlow(0)
    /**
     * Read-only view of totalHitCountState, updated when loading stops.
     */
    override val totalHitCountFlow: StateFlow<Int>
        get() = totalHitCountState.asStateFlow()

    /**
     * Keeps the current bucket mode and applies the filter again.
     */
    override fun init() {
        init(viewModel.loadBuckets)
    }

    fun init(loadBuckets: Boolean) {
        viewModel.loadBuckets = loadBuckets
        // This is the same object as mediaFilter, not a copy, so the order term stays on the base
        // filter.
        val filter = mediaFilter

        // A null or empty wantedOrder leaves the filter's ordering untouched.
        if (!Strings.isNullOrEmpty(viewModel.wantedOrder)) {
            filter.setOrderByTerm(viewModel.wantedOrder)
        }
        viewModel.filter = filter
    }

    /**
     * Only resets the view model's list; callers such as the folder removal flow follow it with
     * init.
     */
    fun clearData() {
        viewModel.resetList()
    }

    /** Copies the given filter and adds the selected channel and the wanted ordering to it. */
    internal fun createChannelAndOrderFilter(filter: MediaQueryFilter, media: ChannelMedia?): MediaQueryFilter {
        // Working on a copy keeps the channel term off mediaFilter, so each channel change starts
        // again from the base filter.
        val channelAndOrderFilter = MediaQueryFilter(filter)
        // A null channel adds no channel restriction.
        if (media != null) {
            channelAndOrderFilter.addTerm(ChannelTerm.ofChannels(media))
        }
        viewModel.wantedOrder?.let { wantedOrder ->
            channelAndOrderFilter.setOrderByTerm(wantedOrder)
        }
        return channelAndOrderFilter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws IllegalStateException when arguments are missing, so the fragment has to come
        // from newInstance.
        val args = checkNotNull(arguments) { "Fragment needs to be initialized through the newInstance method" }
        viewModel.loadBuckets = args.getBoolean("fragment_shows_buckets")
        // A fragment the system recreated reads its base filter back from the arguments.
        if (savedInstanceState != null) args.getString("fragment_base_filter")?.let {
            // The stored string is parsed as JSON and turned into plain values; a result that is
            // not a map makes the cast throw.
            mediaFilter = MediaQueryFilter(ReadableRepresentationImpl.toPlainValue(Json.parseToJsonElement(it)) as Map<*, *>)
        }

        // Compares the record-subscription term with the FAVORITE term to choose the bucket card
        // layout below.
        val recordSubscriptionTermIsFavorite = mediaFilter.getTerm("record-subscription") == RecordSubscriptionTerm.FAVORITE.term

        if (recordSubscriptionTermIsFavorite) {
            // layoutSelector is declared further down but is set at construction, so it is ready
            // here.
            layoutSelector.addClassView(MediaBucket::class.java, R.layout.recording_media_motion_card_item)
        } else {
            layoutSelector.addClassView(MediaBucket::class.java, R.layout.recording_media_card_item)
        }

        thumbnailImageFetcher = ImageFetcherHelper.getImageFetcher(
            requireActivity(),
            resources.getDimensionPixelSize(R.dimen.recording_thumbnail_src_width),
            resources.getDimensionPixelSize(R.dimen.recording_thumbnail_src_height),
        )
        channelImageFetcher = ImageFetcherHelper.getImageFetcher(
            requireActivity(),
            0,
            resources.getDimensionPixelSize(R.dimen.channel_wide_default_height),
        )
        // Skipped when an adapter already exists, so the adapter that the cached rootView shows
        // stays the same.
        if (adapter == null) {
            adapter = RecordingsMediaExpandableRVAdapter(requireContext()).apply {
                initAdapter(layoutSelector, thumbnailImageFetcher, channelImageFetcher)
                setRecordingButtonClickedListener(this@RecordingsListFragment.recordingButtonClickListener)
            }
        }
        // Each order emission stores the term and rebuilds the filter with the channel selected at
        // that moment.
        lifecycleScope.launchWhenCreated {
            orderSelectorViewModel.selectedOrderTermStateFlow.collect { order ->
                viewModel.wantedOrder = order?.term
                viewModel.filter = createChannelAndOrderFilter(
                    mediaFilter,
                    channelSelectorViewModel.currentChannelFlow.value
                )
            }
        }

        // Each channel change rebuilds the filter with the order stored by the collector above.
        lifecycleScope.launchWhenCreated {
            channelSelectorViewModel.currentChannelFlow.collect { channel ->
                viewModel.filter = createChannelAndOrderFilter(mediaFilter, channel)
            }
        }
        lifecycleScope.launchWhenCreated {
            viewModel.recordingsStateFlow.collect { recordings -> adapter?.set(recordings) }
        }
        lifecycleScope.launchWhenCreated {
            // When loading stops, the hit count is taken from the adapter's item count, or 0
            // without an adapter.
            viewModel.workingStateFlow.collect { working -> if (!working) totalHitCountState.value = adapter?.itemCount ?: 0 }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (rootView != null) {
            return rootView
        }
        // The base filter is set and the first page requested before the view is inflated.
        viewModel.filter = mediaFilter

        viewModel.loadNextPage()

        return super.onCreateView(inflater, container, savedInstanceState).also {
            it?.let { view ->
                setupListInformationViews(
                    emptyView = view.findViewById(android.R.id.empty),
                    workingView = view.findViewById(R.id.loading),
                )
                collectListState(viewModel.recordingsStateFlow, viewModel.workingStateFlow)
                // The !! makes a layout without this recycler view fail at once.
                val recordingsRecyclerView = view.findViewById<RecyclerView>(R.id.recordings_recycler_view)!!
                recordingsRecyclerView.addItemDecoration(
                    SpaceDecoration(
                        recordingsRecyclerView.resources.getDimensionPixelSize(R.dimen.list_item_margin),
                        SpaceDecoration.Direction.TOP,
                        SpaceDecoration.Direction.RIGHT,
                        SpaceDecoration.Direction.BOTTOM,
                        SpaceDecoration.Direction.LEFT
                    )
                )
                recordingsRecyclerView.addOnScrollListener(
                    EndlessScrollListenerVM(
                        viewModel,
                        10
                    )
                )
                recordingsRecyclerView.setHasFixedSize(true)
                val columnMaxWidth = recordingsRecyclerView.resources.getDimensionPixelSize(R.dimen.recording_column_max_width)
                // Recomputes the columns on every layout pass as width divided by the maximum
                // column width, at least 1: 1000 px wide with a 300 px maximum gives 3 columns,
                // while 200 px gives 0, which is raised to 1.
                recordingsRecyclerView.viewTreeObserver.addOnGlobalLayoutListener {
                    // A missing layout manager, or one that is not a GridLayoutManager, keeps its
                    // own layout.
                    recordingsRecyclerView.layoutManager?.let { layoutManager ->
                        if (layoutManager is GridLayoutManager) {
                            val spanCount = Math.max(1, recordingsRecyclerView.width / columnMaxWidth)
                            layoutManager.spanCount = spanCount
                        }
                    }
                }
                recordingsRecyclerView.adapter = adapter
            }
        }.also {
            // Stores the returned view so the check at the top reuses it next time; a null result
            // is not cached.
            rootView = it
        }
    }

    /**
     * Maps item classes to row layouts; onCreate adds the MediaBucket entry, and its choice
     * depends on the filter.
     */
    private val layoutSelector = MediaLayoutSelector()
        .addClassView(RecordingProgramMedia::class.java, R.layout.recording_media_list_item)
        .addClassView(ProgramMedia::class.java, R.layout.program_media_list_item)

    /**
     * Lazy, so it is built when onCreate first sets up the adapter.
     */
    private val recordingButtonClickListener by lazy { FragmentRecordingButtonClickListener(this) }

    /**
     * Registered during construction, as AndroidX requires before the fragment is created. Result
     * RESULT_DELETED marks a deleted recording in the list; any other result refreshes the item,
     * unless the process was recreated meanwhile and the contract no longer knows it.
     */
    private val detailsLauncher = registerForActivityResult(
        ShowDetailActivity()
    ) { pair ->
        if (pair.first.resultCode == DataAccessActivity.RESULT_DELETED) {
            // Any Media can come back; only recordings are marked deleted, and other deleted items
            // stay in the list.
            val second = pair.second
            if (second is RecordingProgramMedia) {
                viewModel.markItemAsDeleted(second)
            }
        } else {
            // A null item means there is nothing to refresh.
            pair.second?.let { viewModel.refreshItem(it) }
        }
    }

    /**
     * Built on first use; activity!! throws if that happens while the fragment has no activity.
     */
    val programCallbacksHandler: ProgramCallbacksHandler.ProgramCallbacks by lazy {
        FragmentProgramCallbacks(
            fragment = this,
            activity = activity!!
        )
    }

    fun onItemDetailsSelected(mediaItem: Media) {
        detailsLauncher.launch(mediaItem)
    }

    fun onItemPlay(mediaItem: Media) {
        // Recordings and plain programs both start playback through mPlaybackStarter, and any
        // other media type starts nothing.
        when (mediaItem) {
            is RecordingProgramMedia -> lifecycleScope.createPlaybackIntent(mPlaybackStarter, mediaItem)

            is ProgramMedia -> lifecycleScope.createPlaybackIntent(mPlaybackStarter, mediaItem)

            else -> mediaItem.typeString
        }
    }

    companion object {
        private val TAG = RecordingsListFragment::class.java.simpleName

        /**
         * The filter is assigned on the instance, and its JSON is put in the arguments for a
         * recreated fragment. A null filter keeps the empty default.
         */
        fun newInstance(
            mediaBase: String?,
            mediaBaseFilter: MediaQueryFilter? = null,
            useBuckets: Boolean = false,
            showOrderingOptions: Boolean = true
        ): RecordingsListFragment {
            val fragment = RecordingsListFragment()
            val args = Bundle()
            // Of these keys, this class itself reads only fragment_shows_buckets and
            // fragment_base_filter, both in onCreate.
            args.putString("fragment_base_url", mediaBase)
            args.putBoolean("fragment_shows_buckets", useBuckets)
            mediaBaseFilter?.let { mediaFilter ->
                fragment.mediaFilter = mediaFilter
                args.putString("fragment_base_filter", mediaFilter.toString())
            }
            args.putBoolean("fragment_show_ordering_options", showOrderingOptions)
            fragment.arguments = args
            return fragment
        }
    }
}
