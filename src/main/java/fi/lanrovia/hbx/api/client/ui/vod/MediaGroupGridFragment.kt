/*
 * Shows one level of a browsable VOD catalogue as a scrolling list of media groups and playable
 * titles, loaded from a hypermedia endpoint whose base URL and optional filter come from the
 * fragment arguments. onCreate resolves those arguments through the view model. onStart either
 * starts a background content task or reattaches the adapter kept from an earlier start.
 * onAsyncHALContentTaskDone installs the adapter that the task builds and wires paging and clicks.
 * Choosing a group navigates to a new instance of the same destination for that group's link,
 * choosing a VOD title opens the detail activity, and a result with exactly one item is opened at
 * once instead of being listed.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package fi.lanrovia.hbx.api.client.ui.vod

import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.displaybitmaps.util.ImageFetcher
import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.client.datasource.SearchableRRFragment
import fi.lanrovia.hbx.api.client.models.VodViewModel
import fi.lanrovia.hbx.api.client.ui.DefaultListInformationDelegate
import fi.lanrovia.hbx.api.client.ui.ListInformationDelegate
import fi.lanrovia.hbx.api.client.ui.details.MovieDetailActivity
import fi.lanrovia.hbx.api.client.util.ImageFetcherHelper
import fi.lanrovia.hbx.api.client.util.spacers.SpaceDecoration
import fi.lanrovia.hbx.api.client.util.spacers.VerticalSpacer
import fi.lanrovia.hbx.api.hal.data.StringService
import fi.lanrovia.hbx.api.hal.data.adapters.RRRecyclerViewAdapter
import fi.lanrovia.hbx.api.hal.data.adapters.VodMediaRVAdapter
import fi.lanrovia.hbx.api.hal.data.adapters.viewholders.MediaLayoutSelector
import fi.lanrovia.hbx.api.hal.loader.HalResponse
import fi.lanrovia.hbx.api.hal.tasks.RRAsyncHALContentTask
import fi.lanrovia.hbx.api.hal.tasks.ReadableRepresentationAdapter
import fi.lanrovia.hbx.api.hal.ui.DataAccessActivity
import fi.lanrovia.hbx.api.hal.ui.DataAccessFragment
import fi.lanrovia.hbx.api.hal.ui.EndlessScrollListener
import app.vod.grid.GridSpanUpdater
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.SerializationException
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import tv.lanrovia.hyper.api.HttpClientHelper
import tv.lanrovia.hyper.api.client.representation.Link
import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation
import tv.lanrovia.hyper.api.model.xrtv.Media
import tv.lanrovia.hyper.api.model.xrtv.MediaBucket
import tv.lanrovia.hyper.api.model.xrtv.VodMedia
import tv.lanrovia.hyper.api.model.xrtv.filter.MediaQueryFilter
import tv.lanrovia.hyper.api.model.xrtv.transform.BucketListTransform

/**
 * Lists Vod media in a grid arrangement. Allows one to have nested media group stacks as well -
 * media group can contain other media groups and actual media elements.
 */
class MediaGroupGridFragment : DataAccessFragment(R.layout.fragment_series_listing), SearchableRRFragment, ListInformationDelegate {

    /**
     * Turns the arguments into the base URL in onCreate, and its state flows drive the empty and
     * loading views set up in onCreateView.
     */
    private val viewModel: VodViewModel by viewModel()
    /**
     * Assigned in onCreateView and replaced each time the view is recreated, so onStart and the
     * completion callback always work on the current view's list.
     */
    lateinit var mGridView: RecyclerView
    /**
     * Shown only when the first installed adapter has no items.
     */
    var emptyView: TextView? = null

    /**
     * Created as a LinearLayoutManager in onCreateView and set on the list there.
     */
    var layoutManager: LinearLayoutManager? = null // Can be Grid based or linear based

    /**
     * The first adapter delivered by a load. It is held by the fragment rather than the view, so
     * it outlives view recreation and lets onStart skip reloading.
     */
    var adapter: VodMediaRVAdapter? = null

    var lastGridWidth = 0

    /**
     * Counts further pages appended to the installed adapter. When it reaches 20, the scroll
     * listeners are removed and no more pages load.
     */
    var scrollCount = 0

    internal var thumbnailWidth = 0

    private var thumbnailHeight = 0

    private var imageFetcher: ImageFetcher? = null

    /**
     * Base URL passed to the load task, read from the view model after both argument bundles are
     * applied.
     */
    private var mediaBaseUrl: String? = null

    /**
     * Taken from the "query" entry of the first successful content response and not overwritten by
     * later pages.
     */
    private var queryParams: Map<*, *>? = null

    /**
     * Filters applied to the media query.
     */
    override var filter: MediaQueryFilter? = null

    /**
     * Assigned in onStart whenever no adapter is held yet, and read by the completion callback to
     * build the endless scroll listener that fetches further pages.
     */
    private lateinit var halLoadTaskCategories: RRAsyncHALContentTask<VodMediaRVAdapter>

    /**
     * The query link comes from HttpClientHelper, not from the fragment arguments.
     */
    override val queryLink: Link
        get() = HttpClientHelper.mediaQueryLink

    // ========= list_fragment_base
    private val listInformationDelegate = DefaultListInformationDelegate()

    // ---------------------------------------------------------------
    //	onAsyncHALContentTaskDone
    // ---------------------------------------------------------------
    override fun onAsyncHALContentTaskDone(taskID: Int, result: ReadableRepresentationAdapter?, response: HalResponse<ReadableRepresentation?>): Boolean {
        // A false from the base handler stops all processing here and is passed back unchanged.
        if (!super.onAsyncHALContentTaskDone(taskID, result, response)) return false
        val body = response.body
        // An empty body from task 0 is fatal: a no-network toast is shown and the host activity is
        // closed. An empty body from any other task is only rejected.
        if (body == null) {
            if (taskID == 0) {
                Toast.makeText(activity, StringService.getText(context, R.string.error_no_network_connection), Toast.LENGTH_SHORT).show()
                requireActivity().finish()
                return false
            }
            return false
        }
        // Only ids 2 and 5 carry grid content. Any other non-empty result is accepted without
        // touching the grid.
        if (taskID == 2 || taskID == 5) {
            if (queryParams == null) {
                // The unchecked cast throws if the body has no map under "query".
                queryParams = body.getValue("query") as Map<*, *>
            }
            // A null result is accepted with nothing to install.
            val adapter = result as VodMediaRVAdapter? ?: return true
            // When the result is the adapter already on the list, the task has appended another
            // page to it, so only the page count changes.
            if (mGridView.adapter === adapter) {
                // Continuous infinite scroll
                scrollCount++
                if (scrollCount >= 20) {
                    // Stop loading further pages once the scroll cap is reached.
                    mGridView.clearOnScrollListeners()
                }
                return true
            }
            // Only the first adapter is installed. Once one is held, a result carrying a different
            // adapter leaves the list as it is.
            if (this.adapter == null && result != null) {
                if (emptyView != null) {
                    emptyView!!.visibility = if (result.itemCount > 0) View.GONE else View.VISIBLE
                }
                this.adapter = result
                // Earlier listeners are removed before the endless scroll listener is attached, so
                // a single listener drives page loads through the same task.
                mGridView.clearOnScrollListeners()
                mGridView.addOnScrollListener(EndlessScrollListener(halLoadTaskCategories, 10))
                mGridView.adapter = this.adapter
                this.adapter?.setOnClickListener(mOnItemClickListener)
                // For example, a response holding one subgroup navigates straight into it with
                // autoOpened true. A single media item goes through the tap path as position 0, so
                // only a VodMedia opens details.
                if (this.adapter != null && this.adapter!!.itemCount == 1) {
                    // open page right away since only one item
                    val item = adapter.getItem(0)
                    if (item is MediaBucket<*>) {
                        mCollectionOnClickListener.onCollectionClick(item, true)
                    } else if (item is Media) {
                        mOnItemClickListener.onMediaItemClick(requireView(), item, 0)
                    }
                }
            }
        }
        return true
    }

    /**
     * Listens click events from grid items.
     */
    private val mOnItemClickListener: RRRecyclerViewAdapter.OnItemClickListener = object : RRRecyclerViewAdapter.OnItemClickListener {
        // A tapped group is opened without popping this fragment, so back returns to this list.
        override fun onBucketItemClick(v: View, mediaBucket: MediaBucket<*>, position: Int) {
            mCollectionOnClickListener.onCollectionClick(mediaBucket, false)
        }

        override fun onMediaItemClick(v: View, media: Media, position: Int) {
            // Other Media types are ignored. The detail activity receives only the item's resource
            // link.
            if (media is VodMedia) {
                val i = Intent(activity, MovieDetailActivity::class.java)
                i.putExtra("media_item_link", media.resourceHref)
                startActivity(i)
            }
        }
    }

    /**
     * Opens a media group. autoOpened is true when the group was opened because it was the only
     * item in the list.
     */
    interface CollectionOnClickListener {
        fun onCollectionClick(mediaBucket: MediaBucket<*>, autoOpened: Boolean)
    }

    /**
     * This listener listens for media collection click events from the grid.
     */
    private val mCollectionOnClickListener: CollectionOnClickListener = object : CollectionOnClickListener {
        override fun onCollectionClick(mediaBucket: MediaBucket<*>, autoOpened: Boolean) {
            // The season link is preferred, and mediaLink is the fallback when the bucket has
            // none.
            var optionalSeasonMediaLink = mediaBucket.optionalSeasonMediaLink
            if (optionalSeasonMediaLink == null) {
                optionalSeasonMediaLink = mediaBucket.mediaLink
            }
            if (optionalSeasonMediaLink != null) {
                if (autoOpened) {
                    // For an auto-opened group, this fragment is popped before navigating, so the
                    // new level replaces the single-item list on the back stack.
                    findNavController().popBackStack()
                }
                // Navigates to the same destination again, using the group name as the label, the
                // link as the base URL and no filters. Nesting depth therefore follows the data
                // alone.
                findNavController().navigate(
                    R.id.mediaGroupGridFragment,
                    MediaGroupGridFragmentArgs(mediaBucket.name, optionalSeasonMediaLink.href, null).toBundle(),
                    getKoinScope().get<NavOptions>()
                )
            } else {
                Log.w(TAG, "\$(mediaBucket) has no link to open")
            }
        }
    }

    // ---------------------------------------------------------------
    //	onCreate
    // ---------------------------------------------------------------
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        thumbnailWidth = resources.getDimensionPixelSize(R.dimen.image_thumbnail_width)
        thumbnailHeight = resources.getDimensionPixelSize(R.dimen.image_thumbnail_height)

        // Sized to the thumbnail dimensions just read, and handed to every load task created in
        // onStart.
        imageFetcher = ImageFetcherHelper.getImageFetcher(requireActivity(), thumbnailWidth, thumbnailHeight)

        val args = arguments
        // Without arguments nothing is initialised, so mediaBaseUrl and filter stay null.
        args?.let {
            // Saved settings are applied first, the fragment's own arguments on top of them.
            arguments?.getBundle("settings_bundle")?.let { settings ->
                viewModel.initFromSettings(settings)
            }
            viewModel.initFromSettings(args)
            // Read only after both init calls, so it reflects the combined settings and arguments.
            mediaBaseUrl = viewModel.getMediaBaseUrl()
            // navArgs reads the same arguments bundle, where "filters" holds the JSON written by
            // getBundle or null.
            val filterArg = navArgs<MediaGroupGridFragmentArgs>().value.filters

            if (filterArg != null) {
                try {
                    // Expects a JSON array of string-to-string objects. An array holding one
                    // object with one key decodes to a list with one single-entry map.
                    val filterTerms = Json.decodeFromString<List<Map<String, String>>>(filterArg)
                    filter = MediaQueryFilter(filterTerms)
                } catch (e: SerializationException) {
                    Log.w(TAG, e)
                }
            }
        }
    }

    // ---------------------------------------------------------------
    //	onCreateView
    // ---------------------------------------------------------------
    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        // The base class inflates the layout passed to its constructor, and the cast assumes it
        // returned a view.
        val root = super.onCreateView(inflater, parent, savedInstanceState) as View

        // Always display progress spinner and empty text
        setupListInformationViews(root.findViewById(android.R.id.empty), root.findViewById(R.id.loading))
        collectListState(viewModel.vodStateFlow, viewModel.workingStateFlow)

        // Reads the same dimensions again that onCreate already set.
        thumbnailWidth = resources.getDimensionPixelSize(R.dimen.image_thumbnail_width)
        thumbnailHeight = resources.getDimensionPixelSize(R.dimen.image_thumbnail_height)

        mGridView = root.findViewById<View>(R.id.gridView) as RecyclerView
        layoutManager = LinearLayoutManager(activity)
        emptyView = root.findViewById<View>(android.R.id.empty) as TextView
        mGridView.addItemDecoration(VerticalSpacer(resources.getDimensionPixelSize(R.dimen.activity_vertical_margin)))
        mGridView.addItemDecoration(SpaceDecoration(resources.getDimensionPixelSize(R.dimen.list_item_margin), SpaceDecoration.Direction.TOP, SpaceDecoration.Direction.LEFT, SpaceDecoration.Direction.RIGHT))
        // GridSpanUpdater receives the fragment and is registered as a global layout listener only
        // when the manager is a grid. The manager is set on the list afterwards.
        if (layoutManager is GridLayoutManager) {
            val gsSpan = GridSpanUpdater(this)
            mGridView.viewTreeObserver.addOnGlobalLayoutListener(gsSpan)
        }
        mGridView.layoutManager = layoutManager

        return root
    }

    override fun onResume() {
        // The host must be a DataAccessActivity, or the cast throws.
        super.onResume()
        (activity as DataAccessActivity).setActionbarElevation(resources.getDimension(R.dimen.abc_action_bar_elevation_material))
    }

    override fun onStart() {
        super.onStart()

        // Reuse the already loaded adapter if there is one, otherwise start loading the media.
        if (adapter != null) {
            // If the gridView adapter is not set yet or if it has been reset, set it again.
            if (mGridView.adapter == null) {
                // A held adapter starts no new load, so the list shows the data already fetched.
                mGridView.adapter = adapter
            }
        } else if (filter != null) {
            // Both branches build the same task, with category_item as the default layout and
            // media_list_item for buckets and VOD media. The filtered branch only adds setFilter.
            val loadTask = RRAsyncHALContentTask(
                VodMediaRVAdapter::class.java, this,
                MediaLayoutSelector(R.layout.category_item)
                    .addClassView(MediaBucket::class.java, R.layout.media_list_item)
                    .addClassView(VodMedia::class.java, R.layout.media_list_item),
                BucketListTransform(), 5
            )
            loadTask.setImageFetcher(imageFetcher)
            // filter is a mutable property, so it is re-read through let even though it was just
            // checked.
            filter?.let {
                loadTask.setFilter(it)
            }
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mediaBaseUrl)
            // Stored for the completion callback, which builds the endless scroll listener from
            // it.
            this.halLoadTaskCategories = loadTask
        } else {
            val loadTask = RRAsyncHALContentTask(
                VodMediaRVAdapter::class.java, this,
                MediaLayoutSelector(R.layout.category_item)
                    .addClassView(MediaBucket::class.java, R.layout.media_list_item)
                    .addClassView(VodMedia::class.java, R.layout.media_list_item),
                BucketListTransform(), 5
            )
            this.halLoadTaskCategories = loadTask
            loadTask.setImageFetcher(imageFetcher)
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mediaBaseUrl)
        }
    }

    // ========= list_fragment_base
    override fun <T : LifecycleOwner> T.collectListState(contentStateFlow: Flow<List<Any>>, workingStateFlow: Flow<Boolean>) {
        // The delegate's collectListState is a member extension, so with brings it into scope, and
        // it is called on the same lifecycle owner receiver.
        with(listInformationDelegate) {
            this@collectListState.collectListState(contentStateFlow, workingStateFlow)
        }
    }

    override fun setupListInformationViews(emptyView: View?, workingView: View?) {
        listInformationDelegate.setupListInformationViews(emptyView, workingView)
    }

    companion object {
        private const val TAG = "MediaGroupGridFragment"

        /**
         * Filters are stored as JSON of the filter terms under "filters". A null filter is stored
         * as null, so the navigation argument is null.
         */
        fun getBundle(mediaBase: String, filter: MediaQueryFilter? = null): Bundle {
            val bundle = Bundle()
            // navArgs requires every key, so the label and a null filter are written as well.
            bundle.putString("navigation_fragment_label", null)
            bundle.putString("fragment_base_url", mediaBase)
            // Only the terms are encoded, in the list-of-maps form that onCreate decodes.
            bundle.putString("filters", filter?.let { Json.encodeToString(it.terms) })
            return bundle
        }

        /**
         * Builds the fragment outside navigation with the same bundle that navigation arguments
         * use, so onCreate treats both cases alike.
         */
        fun newInstance(mediaBase: String, filter: MediaQueryFilter? = null) = MediaGroupGridFragment().apply {
            arguments = getBundle(mediaBase, filter)
        }
    }
}
