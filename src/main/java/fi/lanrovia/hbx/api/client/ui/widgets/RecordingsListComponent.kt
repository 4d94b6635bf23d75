/*
 * Shows a horizontal list of recordings grouped by title, chosen by the component's settings, and
 * lets the header or the more button open the full recordings view. onCreateView builds a media
 * query from the settings map and from the selected categories and providers, then starts a HAL
 * content task with id 1 once the fragment is started. The task's result comes back through
 * onAsyncHALContentTaskDone, which keeps the resource link for the more button and installs the
 * adapter. When the favorite setting is true, onStart also runs a job that shows or hides a
 * warning according to the app's recording access status.
 */
package fi.lanrovia.hbx.api.client.ui.widgets

import android.os.AsyncTask
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Job
import com.google.android.displaybitmaps.util.ImageFetcher
import fi.lanrovia.hbx.api.app.AppViewModel
import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.client.util.ImageFetcherHelper
import fi.lanrovia.hbx.api.client.util.spacers.HorizontalSpacer
import fi.lanrovia.hbx.api.client.util.spacers.SpaceDecoration
import fi.lanrovia.hbx.api.hal.data.adapters.RecordingsMediaRVAdapter
import fi.lanrovia.hbx.api.hal.data.adapters.viewholders.MediaLayoutSelector
import fi.lanrovia.hbx.api.hal.loader.HalResponse
import fi.lanrovia.hbx.api.hal.tasks.AsyncHALContentTaskBase
import fi.lanrovia.hbx.api.hal.tasks.RRAsyncHALContentTask
import fi.lanrovia.hbx.api.hal.tasks.ReadableRepresentationAdapter
import org.koin.android.ext.android.inject
import tv.lanrovia.hyper.api.HttpClientHelper
import tv.lanrovia.hyper.api.client.representation.Link
import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation
import tv.lanrovia.hyper.api.model.common.filter.Logic
import tv.lanrovia.hyper.api.model.xrtv.MediaBucket
import tv.lanrovia.hyper.api.model.xrtv.filter.CategoryTerm
import tv.lanrovia.hyper.api.model.xrtv.filter.GroupingTerm
import tv.lanrovia.hyper.api.model.xrtv.filter.IntervalTerm
import tv.lanrovia.hyper.api.model.xrtv.filter.MediaProfileTerm
import tv.lanrovia.hyper.api.model.xrtv.filter.MediaQueryFilter
import tv.lanrovia.hyper.api.model.xrtv.filter.OrderTerm
import tv.lanrovia.hyper.api.model.xrtv.filter.ProviderTerm
import tv.lanrovia.hyper.api.model.xrtv.filter.RecordSubscriptionTerm
import tv.lanrovia.hyper.api.model.xrtv.transform.BucketListTransform
import kotlin.time.toDuration
import kotlinx.datetime.Clock
import kotlin.time.DurationUnit

class RecordingsListComponent : ComponentFragmentBase(R.layout.component_recordings), View.OnClickListener {
    /**
     * Injected through Koin; its recordAccessStatus flow drives the warning view.
     */
    internal val appViewModel: AppViewModel by inject()
    private var recyclerView: RecyclerView? = null
    /**
     * Resource link of the last loaded result; until task 1 succeeds it is null, and header and
     * more clicks do nothing.
     */
    private var moreLink: Link? = null
    private lateinit var warningView: TextView
    /**
     * Read-only access to the warning text; reading it before onCreateView has set warningView
     * throws, since the field is lateinit.
     */
    internal val mtvWarning: TextView
        get() = warningView
    private lateinit var mRecordingsImageFetcher: ImageFetcher
    /**
     * Holds the status collector so that onStart does not launch a second one while the first is
     * still active.
     */
    private var recordingLimitJob: Job? = null

    /**
     * Returns false without touching the list when the fragment has no context, is being removed,
     * or gets a null body for a task not listed in SKIP_NULL_CHECK_TASKS; otherwise it returns
     * true.
     */
    override fun onAsyncHALContentTaskDone(taskID: Int, result: ReadableRepresentationAdapter?, response: HalResponse<ReadableRepresentation?>): Boolean {
        super.onAsyncHALContentTaskDone(taskID, result, response)

        val representation = response.body
        if (this.context == null || this.isRemoving) {
            return false
        }

        if (!AsyncHALContentTaskBase.SKIP_NULL_CHECK_TASKS.contains(taskID) && representation == null) {
            return false
        }

        when (taskID) {
            // Task id 1 is the one fetchRecordings starts; a RecordingsMediaRVAdapter result gets
            // a channel image fetcher sized by the channel image dimensions and this fragment as
            // click listener, and then replaces the list's adapter.
            1 -> {
                moreLink = representation?.resourceLink
                val adapter = result as? RecordingsMediaRVAdapter
                adapter?.let {
                    activity?.let { activity ->
                        it.setChannelImageFetcher(ImageFetcherHelper.getImageFetcher(activity,
                            resources.getDimension(R.dimen.channel_image_width).toInt(),
                            resources.getDimension(R.dimen.channel_image_height).toInt()))
                        it.setOnClickListener(this)
                        recyclerView?.adapter = it
                    }
                }
            }
        }
        return true
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Both views open the recordings view for the stored link under the component's
            // headline.
            R.id.component_more, R.id.ll_component_header_container -> {
                moreLink?.let { link ->
                    createRecordingsIntentWithContentDataLink(headline, link)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Size of the recording thumbnails
        val seasonHeight = resources.getDimensionPixelSize(R.dimen.recording_thumbnail_src_height)
        val seasonWidth = resources.getDimensionPixelSize(R.dimen.recording_thumbnail_src_width)
        // Size of the channel icons
        val channelWidth = resources.getDimensionPixelSize(R.dimen.channel_image_width)
        val channelHeight = resources.getDimensionPixelSize(R.dimen.channel_image_height)
        ImageFetcherHelper.getImageFetcher(requireActivity(), channelWidth, channelHeight)
        // Recording thumbnails are fetched at the source thumbnail size; fetchRecordings hands
        // this fetcher to the task.
        mRecordingsImageFetcher = ImageFetcherHelper.getImageFetcher(requireActivity(), seasonWidth, seasonHeight)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The base class inflates the layout; when it gives no view, nothing here is set up.
        val view = super.onCreateView(inflater, container, savedInstanceState) ?: return null

        recyclerView = view.findViewById(R.id.hlist_archive)
        // The !! makes a missing component_warning view fail here rather than later.
        warningView = view.findViewById<TextView>(R.id.component_warning)!!
        recyclerView?.let {
            val linearLayoutManager =
                LinearLayoutManager(context).apply { orientation = LinearLayoutManager.HORIZONTAL }

            it.addItemDecoration(
                HorizontalSpacer(
                    resources.getDimensionPixelSize(R.dimen.horizontal_list_padding_left)
                )
            )

            it.addItemDecoration(
                SpaceDecoration(
                    resources.getDimensionPixelSize(
                        R.dimen
                            .list_item_margin
                    )
                )
            )

            it.layoutManager = linearLayoutManager
        }

        for (id in intArrayOf(R.id.ll_component_header_container, R.id.component_more)) {
            view.findViewById<View>(id)?.setOnClickListener(this)
        }

        // Each setting is cast to String, so a missing or non-string favorite, order, offset or
        // interval entry throws here; offset and interval must also parse as integers.
        val settings = componentViewModel.component.settingsMap
        val query = MediaQueryFilter()
            .setView(MediaQueryFilter.MediaView.PARTIAL)
            .addProfile(MediaProfileTerm.RECORDING)
            .addTerm(GroupingTerm.TITLE)

        // The comparison ignores case, so TRUE or True also limit the list to favorite
        // subscriptions.
        val fav = settings["favorite"] as String
        if (fav.equals("true", true)) {
            query.addTerm(RecordSubscriptionTerm.FAVORITE)
        }

        if (mSelectedCategoryStrings.isNotEmpty()) {
            // Categories are added with Logic.MUST, while providers use the default logic of
            // addTerm.
            query.addTerm(CategoryTerm.of(mSelectedCategoryStrings), Logic.MUST)
        }

        if (mSelectedProviderStrings.isNotEmpty()) {
            query.addTerm(ProviderTerm.of(mSelectedProviderStrings))
        }

        val order = settings["order"] as String
        query.addTerm(OrderTerm.of(order))
        // Query the interval given by the offset and interval settings, in hours from now
        val timeNow = Clock.System.now()
        val offset = (settings["offset"] as String).toInt()
        val interval = (settings["interval"] as String).toInt()
        // Example: an offset of -24 and an interval of 24 give a window from 24 hours before now
        // up to now.
        val fromDate = timeNow.plus(offset.toDuration(DurationUnit.HOURS))
        val toDate = fromDate.plus(interval.toDuration(DurationUnit.HOURS))
        query.addTerm(IntervalTerm.of(fromDate, toDate))

        // The fetch runs only once the lifecycle has reached STARTED.
        lifecycleScope.launchWhenStarted {
            fetchRecordings(query)
        }

        return view
    }

    internal fun fetchRecordings(filter: MediaQueryFilter) {
        val mediaQueryUrl = HttpClientHelper.mediaQueryUrl
        val selector = MediaLayoutSelector(R.layout.recording_program_item)
        selector.addClassView(MediaBucket::class.java, R.layout.recording_bucket_item)
        // Without a context no task is started, and the list stays without an adapter.
        if (context != null) {
            // The last argument, 1, is the task id that onAsyncHALContentTaskDone matches;
            // MediaBucket items use the bucket layout, and all other media use the program item
            // layout.
            val task = RRAsyncHALContentTask(
                RecordingsMediaRVAdapter::class.java,
                this,
                selector,
                BucketListTransform(),
                1
            )
            task.imageFetcher = mRecordingsImageFetcher
            task.filter = filter
            // Runs on the shared thread pool, so it does not wait behind other AsyncTasks on the
            // default serial executor.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mediaQueryUrl)
        }
    }

    override fun onStart() {
        super.onStart()
        val fav = componentViewModel.component.settingsMap["favorite"] as String
        // The check isActive != true also covers a null job, so the first start launches the
        // collector, and later starts launch it only if the previous one has ended.
        if (fav.equals("true", true) && recordingLimitJob?.isActive != true) {
            recordingLimitJob = lifecycleScope.launchWhenStarted {
                collectRecordingLimit()
            }
        }
    }

    // Shows the warning while the recording space is full or almost full
    private suspend fun collectRecordingLimitStatus() {
        // Any status other than FULL or ALMOST_FULL hides the warning again; collect keeps running
        // until its coroutine is cancelled.
        appViewModel.recordAccessStatus.collect { status ->
            when (status) {
                AppViewModel.RecordAccessStatus.FULL -> warningView.visibility = View.VISIBLE
                AppViewModel.RecordAccessStatus.ALMOST_FULL -> warningView.visibility = View.VISIBLE
                else -> warningView.visibility = View.GONE
            }
        }
    }

    companion object
}
