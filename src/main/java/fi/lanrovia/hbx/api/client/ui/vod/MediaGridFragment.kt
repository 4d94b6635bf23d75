/*
 * Shows a grid of video-on-demand media under two horizontal filter strips, one for categories and
 * one for providers, with filtering and paging state kept in VodViewModel. onCreate reads the
 * arguments into the view model and builds the image fetchers and the three adapters. onCreateView
 * inflates the layout and attaches those adapters to the RecyclerViews, so onCreate must run
 * first. Category and provider picks change the view-model filters and scroll the grid back to the
 * top. A tapped item opens the detail screen, and a play result from it starts VideoActivity.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package fi.lanrovia.hbx.api.client.ui.vod

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.AdapterView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.core.view.doOnAttach
import androidx.core.view.doOnDetach
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.vod.grid.CategoryOptionsObserver
import app.vod.grid.ImageDimensionProvider
import app.vod.grid.InitialPageLoader
import app.vod.grid.MediaLayoutSelectorFactory
import app.vod.grid.ProviderOptionsObserver
import app.vod.grid.StartedLifecycleCollector
import app.vod.grid.VodStateCollector
import com.google.android.displaybitmaps.util.ImageFetcher
import fi.lanrovia.hbx.api.app.AppViewModel
import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.client.models.VodViewModel
import fi.lanrovia.hbx.api.client.ui.DefaultListInformationDelegate
import fi.lanrovia.hbx.api.client.ui.ListInformationDelegate
import fi.lanrovia.hbx.api.client.ui.VideoActivity
import fi.lanrovia.hbx.api.client.ui.ShowDetailActivity
import fi.lanrovia.hbx.api.client.ui.search.MediaSearchQueryHandler
import fi.lanrovia.hbx.api.client.ui.search.SearchResultLoader
import fi.lanrovia.hbx.api.client.util.ImageFetcherHelper
import fi.lanrovia.hbx.api.client.util.spacers.SpaceDecoration
import fi.lanrovia.hbx.api.hal.data.adapters.CategoryFilterRRAdapter
import fi.lanrovia.hbx.api.hal.data.adapters.GenreRVAdapter
import fi.lanrovia.hbx.api.hal.data.adapters.ProviderFilterRVAdapter
import fi.lanrovia.hbx.api.hal.data.adapters.RRRecyclerViewAdapter
import fi.lanrovia.hbx.api.hal.data.adapters.VodMediaRVAdapter
import fi.lanrovia.hbx.api.hal.data.adapters.viewholders.MediaLayoutSelector
import fi.lanrovia.hbx.api.hal.ui.DataAccessActivity
import fi.lanrovia.hbx.api.hal.ui.DataAccessFragment
import fi.lanrovia.hbx.api.hal.ui.EndlessScrollListenerVM
import kotlin.math.ceil
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.SerializationException
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.koin.android.ext.android.getKoinScope
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import tv.lanrovia.hyper.api.HttpClientHelper
import tv.lanrovia.hyper.api.client.APIState
import tv.lanrovia.hyper.api.client.HalAPI
import tv.lanrovia.hyper.api.model.common.forms.IntentForm
import tv.lanrovia.hyper.api.model.xrtv.Media
import tv.lanrovia.hyper.api.model.xrtv.MediaBucket
import tv.lanrovia.hyper.api.model.xrtv.MediaCategory
import tv.lanrovia.hyper.api.model.xrtv.MediaProvider
import tv.lanrovia.hyper.api.model.xrtv.filter.MediaQueryFilter
import tv.lanrovia.hyper.api.model.xrtv.forms.AuthIntentForm

/**
 * Acts as the click and selection listener for its own adapters and as the list-information and
 * search hooks, so the adapters call back into this instance.
 */
class MediaGridFragment : DataAccessFragment(), AdapterView.OnItemSelectedListener, ProviderFilterRVAdapter.OnProviderSelectionListener, RRRecyclerViewAdapter.OnItemClickListener, MediaSearchQueryHandler, SearchResultLoader, ListInformationDelegate {

    /**
     * collectListState and setupListInformationViews forward to this object, which holds the empty
     * and loading views.
     */
    private val listInformationDelegate = DefaultListInformationDelegate()

    /**
     * Only callbacksHandler implements this here, and of its methods only onOpenBucket does any
     * work.
     */
    interface Callbacks {

        fun onItemDetailsSelected(mediaItem: Media)

        fun onItemPlay(mediaItem: Media)

        fun onOpenBucket(mediaBucket: MediaBucket<*>)
    }

    /**
     * Injected by Koin, while vodViewModel is created through Koin's viewModel delegate for this
     * fragment.
     */
    internal val appViewModel: AppViewModel by inject()

    internal val vodViewModel: VodViewModel by viewModel()

    /**
     * A copy of resources.configuration, so later changes to the live object do not alter it.
     */
    private var lastConfiguration: Configuration? = null

    /**
     * Each dimension is computed on first read, which happens in onCreate when the image fetchers
     * are built, so the fragment is attached by then.
     */
    private val gridItemWidth: Int by lazy(ImageDimensionProvider(this, 3))

    private val gridItemHeight: Int by lazy(ImageDimensionProvider(this, 2))

    private val providerItemWidth: Int by lazy(ImageDimensionProvider(this, 1))

    private val providerItemHeight: Int by lazy(ImageDimensionProvider(this, 0))

    /**
     * Starts at 0 and is exposed read-only through totalHitCountFlow; internal visibility lets
     * other code in the module write it.
     */
    internal val totalHitCountState: MutableStateFlow<Int> = MutableStateFlow(0)

    /**
     * Sized for grid cells in onCreate and resized by setImageSizeToFit whenever the grid width
     * changes.
     */
    private lateinit var mImageFetcher: ImageFetcher

    /**
     * Sized for provider logos and never resized.
     */
    private lateinit var mProviderImageFetcher: ImageFetcher

    internal lateinit var mVodMediaRVAdapter: VodMediaRVAdapter

    internal lateinit var mProviderRVAdapter: ProviderFilterRVAdapter

    internal lateinit var mCategoryAdapter: GenreRVAdapter

    /**
     * Assigned in onCreateView; the click handlers and setImageSizeToFit read it, so calling them
     * before the view exists throws UninitializedPropertyAccessException.
     */
    private lateinit var mGridView: RecyclerView

    /**
     * Starts at 0, so the first layout with a non-zero width triggers a column fit.
     */
    private var lastGridWidth = 0

    /**
     * Kept on the fragment rather than the view, so a recreated view starts with the last computed
     * column count.
     */
    private var spanCount = 1

    private lateinit var mGridLayoutManager: GridLayoutManager

    internal lateinit var mrvFilterProviders: RecyclerView

    internal lateinit var mrvFilterCategories: RecyclerView

    private var rootView: View? = null

    private val callbacksHandler: Callbacks = object : Callbacks {
        override fun onItemDetailsSelected(mediaItem: Media) {
        }

        override fun onItemPlay(mediaItem: Media) {
        }

        override fun onOpenBucket(mediaBucket: MediaBucket<*>) {
            // A season link, when present, takes precedence over the bucket's own link.
            val mediaLink = mediaBucket.optionalSeasonMediaLink ?: mediaBucket.mediaLink
            if (mediaLink != null) {
                try {
                    // The NavOptions come from the Koin scope; an IllegalStateException, such as
                    // having no NavController, is logged instead of crashing.
                    findNavController().navigate(
                        R.id.mediaGroupGridFragment,
                        MediaGroupGridFragmentArgs(
                            navigationFragmentLabel = mediaBucket.name,
                            fragmentBaseUrl = mediaLink.href,
                            filters = null,
                        ).toBundle(),
                        getKoinScope().get<NavOptions>()
                    )
                } catch (e: IllegalStateException) {
                    Log.i(TAG, "Navigation failed: ${e.message}")
                }
            } else {
                Log.w(TAG, "$mediaBucket has no link to open")
            }
        }
    }

    private val layoutSelector: MediaLayoutSelector by lazy(MediaLayoutSelectorFactory)

    /*
     * Fits the grid columns to the view width and returns the new span count
     */
    private fun setImageSizeToFit(): Int {
        // The same margin is applied on all four sides by the SpaceDecoration in onCreateView, so
        // each cell takes two margins of width.
        val marginPx = resources.getDimensionPixelSize(R.dimen.grid_item_margin)
        val itemWidth = marginPx * 2 + gridItemWidth
        // Multiplying by 1.0 makes the division floating point, so ceil rounds a partial column
        // up; the floor of 1 keeps GridLayoutManager from getting a span below 1.
        val columns = ceil(mGridView.getWidth() * 1.0 / itemWidth).coerceAtLeast(1.0).toInt()
        // Negative: the part of one column that does not fit. With a margin of 8, a gridItemWidth
        // of 200 and a grid 1000 wide, itemWidth is 216, columns is 5 and extra is 136 - 216 =
        // -80.
        val extra = mGridView.getWidth() % itemWidth - itemWidth
        // The shortfall is split across the columns. Continuing the example, imageWidth = 200 - 16
        // = 184, and 5 × (184 + 16) fills the 1000 exactly.
        val imageWidth = gridItemWidth + (extra / columns)
        // Keeps the configured aspect ratio. With a gridItemHeight of 300, the height becomes 184
        // / 200 × 300 = 276.
        val imageHeight = 1.0 * imageWidth / gridItemWidth * gridItemHeight
        mImageFetcher.setImageSize(imageWidth, imageHeight.toInt())

        // Re-set the adapter and clear the view pool after changing the span count
        val adapter = mGridView.getAdapter()
        mGridLayoutManager.spanCount = columns
        // Views already bound or pooled were measured for the old image size; detaching the
        // adapter and clearing the pool forces every cell to be rebuilt at the new size.
        mGridView.setAdapter(null)
        mGridView.getRecycledViewPool().clear()
        mGridView.setAdapter(adapter)
        return columns
    }

    /**
     * The with block brings the delegate's member extension into scope, and this@collectListState
     * keeps the caller's lifecycle owner as its receiver.
     */
    override fun <T : LifecycleOwner> T.collectListState(contentStateFlow: Flow<List<Any>>, workingStateFlow: Flow<Boolean>) {
        with(listInformationDelegate) {
            this@collectListState.collectListState(contentStateFlow, workingStateFlow)
        }
    }

    override fun doSearchQuery(query: String?) {
        TODO("Not yet implemented")
    }

    override val totalHitCountFlow: StateFlow<Int>
        get() = totalHitCountState.asStateFlow()

    /**
     * Called at the end of onCreate, after the adapters exist. An initial filter from the settings
     * goes through filterMovieContent; otherwise InitialPageLoader runs in the fragment's
     * lifecycleScope.
     */
    override fun init() {
        super.init()
        if (vodViewModel.hasInitialFilter) {
            vodViewModel.filterMovieContent()
        } else {
            lifecycleScope.launch { InitialPageLoader(this@MediaGridFragment).run() }
        }
    }

    /**
     * Returns null when the provider has no conditional-auth form link or the fetched form has no
     * responseRR. Otherwise it fills the form with the lock code, posts it and suspends until the
     * response arrives.
     */
    suspend fun getAndPostConditionalAuthForm(provider: MediaProvider, lockCode: String): HalAPI.QueryData? {
        val conditionalAuthFormLink = provider.conditionalAuthFormLink ?: return null
        val queryData = HalAPI.getHal(conditionalAuthFormLink.href)
        val intentForm: IntentForm = queryData.responseRR?.let { AuthIntentForm(it).apply {
            setLockCode(lockCode)
        }} ?: return null

        val response = HalAPI.sendFormAsync(intentForm).await()

        return response
    }

    internal suspend fun sendAuthorizationForm(provider: MediaProvider, lockCode: String, onAuthorized: () -> Unit) {
        // Skips the whole request when the fragment is not attached, since the toasts below need
        // an activity.
        if (context == null) return
        val queryData = getAndPostConditionalAuthForm(provider, lockCode)
        if (queryData == null) {
            Log.w(TAG, "Failed to get the form")
            return
        }
        // Unauthorized and Message errors show their message to the user; any other state is only
        // logged.
        when (val state = appViewModel.checkOK(queryData)) {
            is APIState.Error -> when (state) {
                is APIState.Error.Unauthorized -> Toast.makeText(activity, state.message, Toast.LENGTH_LONG).show()
                is APIState.Error.Message -> Toast.makeText(activity, state.message, Toast.LENGTH_LONG).show()
                else -> Log.w(TAG, "Failed to post form $state")
            }
            is APIState.Success -> {
                // A missing access_token property, or one that is not a String, gives null.
                val accessToken = state.data.responseRR?.properties?.get("access_token") as? String
                if (accessToken != null) {
                    TODO("Needs to be reimplemented")
                }
            }
            else -> Log.w(TAG, "Form submission issue: $state")
        }
    }

    override fun onBucketItemClick(v: View, mediaBucket: MediaBucket<*>, position: Int) {
        callbacksHandler.onOpenBucket(mediaBucket)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        newConfig.diff(lastConfiguration)
        // Stores a copy so the next change is compared against this snapshot.
        lastConfiguration = Configuration(resources.configuration)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lastConfiguration = Configuration(resources.configuration)

        val args = arguments
        if (args != null) {
            // The nested settings bundle is applied first and the whole arguments bundle second.
            arguments?.getBundle("settings_bundle")?.also(vodViewModel::initFromSettings)
            vodViewModel.initFromSettings(args)

            // The key matches the one getBundle writes.
            args.getString("fragment_category_level", null)?.also {
                vodViewModel.setCategoryFilterLevel(it)
            }

            // The JSON is what getBundle encodes from filter.terms. Malformed input is logged and
            // leaves the search filter unchanged.
            args.getString("filters", null)?.also { filters ->
                try {
                    val filter = MediaQueryFilter(Json.decodeFromString<List<Map<String, String>>>(filters))
                    filter.setQueryLink(HttpClientHelper.mediaQueryLink)
                    vodViewModel.setMediaSearchFilter(filter)
                } catch (e: SerializationException) {
                    Log.w(TAG, e)
                }
            }
        }

        // requireActivity throws if the fragment is detached; in onCreate it is attached. This is
        // the first read of the lazy dimensions.
        mImageFetcher = ImageFetcherHelper.getImageFetcher(requireActivity(), gridItemWidth, gridItemHeight)
        mProviderImageFetcher = ImageFetcherHelper.getImageFetcher(requireActivity(), providerItemWidth, providerItemHeight)

        // The fragment receives clicks from this adapter through onMediaItemClick and
        // onBucketItemClick.
        mVodMediaRVAdapter = VodMediaRVAdapter(requireContext()).apply {
            initAdapter(layoutSelector, this@MediaGridFragment.mImageFetcher)
            setOnClickListener(this@MediaGridFragment)
        }

        mCategoryAdapter = GenreRVAdapter(requireContext()).apply {
            // Category items use one layout and no image fetcher.
            initAdapter(MediaLayoutSelector(R.layout.genre_item), null)
            setOnClickListener(this@MediaGridFragment)
        }

        mProviderRVAdapter = ProviderFilterRVAdapter(requireContext()).apply {
            val layoutSelector = MediaLayoutSelector(R.layout.provider_item)
                .addClassView(MediaProvider::class.java, R.layout.provider_item)

            initAdapter(layoutSelector, mProviderImageFetcher)

            // Marks the providers already held in the view model, so a restored selection is shown
            // as selected.
            setSelectedMediaProvider(vodViewModel.selectedProvidersStateFlow.value)
            setProviderAdapterListener(this@MediaGridFragment)
        }

        // Bound to the fragment's lifecycle rather than the view's, so it is not restarted when
        // the view is recreated.
        lifecycleScope.launchWhenCreated { StartedLifecycleCollector(this@MediaGridFragment).run() }

        init()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // The layout id must be in the arguments; a missing key reads as 0, which is not a valid
        // layout resource.
        val layout = requireArguments().getInt("fragment_layout")
        val view = inflater.inflate(layout, container, false)

        if (view != null) {
            view.apply {
                setupListInformationViews(
                    findViewById<View>(android.R.id.empty),
                    findViewById<View>(R.id.loading)
                )
                // The fragment itself is the lifecycle owner here, not viewLifecycleOwner.
                this@MediaGridFragment.collectListState(vodViewModel.vodStateFlow, vodViewModel.workingStateFlow)


                (findViewById<View>(R.id.gridView) as RecyclerView).apply {
                    // The layout manager comes from the inflated XML and must be a
                    // GridLayoutManager, or the cast throws.
                    mGridLayoutManager = (layoutManager as GridLayoutManager).apply { spanCount = this@MediaGridFragment.spanCount }

                    val globalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {

                        override fun onGlobalLayout() {
                            if (!isAttachedToWindow) return
                            // setImageSizeToFit resets the adapter, which causes another layout
                            // pass; comparing widths keeps that pass from fitting the columns
                            // again.
                            if (width != lastGridWidth) {
                                lastGridWidth = width
                                try {
                                    spanCount = setImageSizeToFit()
                                } catch (e: IllegalStateException) {
                                    Log.w(TAG, e)
                                    // After an IllegalStateException, for example from reading
                                    // resources while detached, the listener removes itself and
                                    // this view stops resizing.
                                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                                }
                            }
                        }
                    }

                    viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
                    // The listener sits on the window's observer, which outlives this view.
                    doOnAttach { doOnDetach { viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener) } }
                    addItemDecoration(SpaceDecoration(
                        resources.getDimensionPixelSize(R.dimen.grid_item_margin),
                        SpaceDecoration.Direction.LEFT, SpaceDecoration.Direction.RIGHT,
                        SpaceDecoration.Direction.TOP, SpaceDecoration.Direction.BOTTOM
                    ))
                    // Paging of the grid is driven by vodViewModel through this scroll listener.
                    addOnScrollListener(EndlessScrollListenerVM(vodViewModel, 10))
                    adapter = mVodMediaRVAdapter
                    // Assigned here, while the global-layout callback that reads it only runs at a
                    // later layout pass.
                    mGridView = this
                }

                (findViewById<View>(R.id.mss_filter_categories) as RecyclerView).apply {
                    layoutManager = LinearLayoutManager(activity).apply { orientation = RecyclerView.HORIZONTAL }
                    adapter = mCategoryAdapter
                    mrvFilterCategories = this
                }

                (findViewById<View>(R.id.hlv_media_providers) as RecyclerView).apply {
                    elevation = 0f
                    // Starts hidden with no elevation; updateActionbarElevation checks both its
                    // visibility and its measured height.
                    visibility = View.GONE
                    layoutManager = LinearLayoutManager(activity).apply { orientation = RecyclerView.HORIZONTAL }
                    adapter = mProviderRVAdapter
                    mrvFilterProviders = this
                }
            }
        }

        rootView = view

        // These run in the view's lifecycle scope, so they are cancelled with the view and a fresh
        // set starts for each new view.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated { VodStateCollector(this@MediaGridFragment).run() }
        viewLifecycleOwner.lifecycleScope.launchWhenCreated { ProviderOptionsObserver(this@MediaGridFragment).run() }
        viewLifecycleOwner.lifecycleScope.launchWhenCreated { CategoryOptionsObserver(this@MediaGridFragment).run() }

        return rootView
    }

    override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        // Only the category strip is handled; its adapter must be a CategoryFilterRRAdapter for
        // the cast below.
        if (parent.id == R.id.mss_filter_categories) {
            val category = parent.getItemAtPosition(position)
            val genreCategory = category as MediaCategory
            // Selecting the purchased category turns on the purchased filter; any other category
            // turns it off.
            vodViewModel.setPurchasedFilter(genreCategory == (parent.adapter as CategoryFilterRRAdapter).purchasedMediaCategory)
            vodViewModel.setCategoriesFilter(listOf(genreCategory))
            mGridView.smoothScrollToPosition(0)
        }
    }

    override fun onMediaItemClick(v: View, media: Media, position: Int) {
        // Category chips come from mCategoryAdapter, so the position is looked up there; any other
        // media opens the detail screen.
        if (media is MediaCategory) {
            val selectedGenre = mCategoryAdapter.getItem(position)
            vodViewModel.setPurchasedFilter(selectedGenre == (mCategoryAdapter).getPurchasedMediaCategory(), false)
            vodViewModel.setCategoriesFilter(listOf(media))
            mGridView.smoothScrollToPosition(0)
        } else {
            try {
                detailLauncher.launch(media)
            } catch (e: IndexOutOfBoundsException) {
                Log.w(TAG, "Tried to show movie details on changing list")
            }
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>) {
        // An empty list clears the category filter.
        vodViewModel.setCategoriesFilter(emptyList())
        mGridView.smoothScrollToPosition(0)
    }

    override fun onResume() {
        super.onResume()
        // The filter strips may have changed while paused, so the action bar elevation is
        // recomputed.
        updateActionbarElevation()
    }

    override fun onUpdateProviderSelection(mediaProviders: Collection<MediaProvider>) {
        val conditionalProviders = mediaProviders.filter { it.needsConditionalAuth() }

        if (conditionalProviders.isNotEmpty()) {
            conditionalProviders.forEach { provider ->
            }
        }

        // Every selected provider goes into the filter, including those needing conditional auth.
        vodViewModel.setProvidersFilter(mediaProviders.toList())

        mGridView.smoothScrollToPosition(0)
    }

    /**
     * Needs the views from onCreateView and an activity that is a DataAccessActivity. A visible
     * provider strip with non-zero height flattens the bar. Otherwise a visible category strip
     * with 2 or fewer items keeps the standard elevation, and with 3 or more it flattens the bar.
     * With neither strip visible, the bar uses the standard elevation.
     */
    internal fun updateActionbarElevation() {
        if (mrvFilterProviders.visibility == View.VISIBLE && mrvFilterProviders.height > 0) {
            (activity as DataAccessActivity).setActionbarElevation(0f)
        } else if (mrvFilterCategories.visibility == View.VISIBLE) {
            if (mCategoryAdapter.itemCount <= 2) {
                (activity as DataAccessActivity).setActionbarElevation(resources.getDimension(R.dimen.abc_action_bar_elevation_material))
            } else {
                (activity as DataAccessActivity).setActionbarElevation(0f)
            }
        } else {
            (activity as DataAccessActivity).setActionbarElevation(resources.getDimension(R.dimen.abc_action_bar_elevation_material))
        }
    }

    override fun setupListInformationViews(emptyView: View?, workingView: View?) {
        return listInformationDelegate.setupListInformationViews(emptyView, workingView)
    }

    /**
     * This is registered in a property initializer, so it exists before the fragment is created,
     * as registerForActivityResult requires. Only RESULT_OK (play) is handled: it opens
     * VideoActivity with the extras the detail screen returned.
     */
    private val detailLauncher: ActivityResultLauncher<Media> = registerForActivityResult(ShowDetailActivity()) { result ->
        val first = result.first
        if (first.resultCode == Activity.RESULT_OK) {
            val intent = Intent(activity, VideoActivity::class.java)
            val data = first.data
            // Without result data, VideoActivity starts without extras.
            if (data != null) {
                intent.putExtras(data)
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }
    }

    companion object {
        private const val TAG = "MediaGridFragment"

        /**
         * Builds the arguments that onCreate and onCreateView read. The filters key is written
         * only when filter and its terms are both non-null, and it must encode to the
         * List<Map<String, String>> shape that onCreate decodes.
         */
        fun getBundle(layout: Int, mediaBase: String, categoryLevelFilter: String, filter: MediaQueryFilter?= null): Bundle {
            return Bundle().apply {
                putInt("fragment_layout", layout)
                putString("fragment_base_url", mediaBase)
                putString("fragment_category_level", categoryLevelFilter)
                filter?.terms?.also { putString("filters", Json.encodeToString(it)) }
            }
        }

        /**
         * Uses the navigation args' own bundle, so the keys match those read in onCreate.
         */
        fun newInstance(mediaGridFragmentArgs: MediaGridFragmentArgs): MediaGridFragment {
            val fragment = MediaGridFragment()
            fragment.arguments = mediaGridFragmentArgs.toBundle()
            return fragment
        }
    }

}
