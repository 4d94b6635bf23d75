/*
 * Shows a horizontal list of program media loaded from the media query endpoint, with a query
 * built from the component's settings map and its selected categories and providers. onCreate
 * creates two image fetchers, and onCreateView sets up the RecyclerView and builds the filter.
 * onCreateView then starts fetchPrograms once the root view is attached to a window. The
 * background task reports back through onAsyncHALContentTaskDone with task ID 1, which installs
 * the resulting adapter and keeps the representation's resource link. onClick needs that link, so
 * header and more-button clicks do nothing until a fetch has completed.
 */
package fi.lanrovia.hbx.api.client.ui.widgets

import android.os.AsyncTask
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.displaybitmaps.util.ImageFetcher
import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.client.util.ImageFetcherHelper
import fi.lanrovia.hbx.api.client.util.spacers.HorizontalSpacer
import fi.lanrovia.hbx.api.client.util.spacers.SpaceDecoration
import fi.lanrovia.hbx.api.hal.data.adapters.ProgramMediaRVAdapter
import fi.lanrovia.hbx.api.hal.data.adapters.viewholders.MediaLayoutSelector
import fi.lanrovia.hbx.api.hal.loader.HalResponse
import fi.lanrovia.hbx.api.hal.tasks.AsyncHALContentTaskBase
import fi.lanrovia.hbx.api.hal.tasks.RRAsyncHALContentTask
import fi.lanrovia.hbx.api.hal.tasks.ReadableRepresentationAdapter
import kotlin.time.Duration
import kotlin.time.Duration.Companion.hours
import kotlinx.datetime.Clock
import kotlinx.datetime.toLocalDateTime
import tv.lanrovia.hyper.api.HttpClientHelper
import tv.lanrovia.hyper.api.client.representation.Link
import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation
import tv.lanrovia.hyper.api.model.common.filter.Logic
import tv.lanrovia.hyper.api.model.common.withTimeAtStartOfDay
import tv.lanrovia.hyper.api.model.xrtv.MediaBucket
import tv.lanrovia.hyper.api.model.xrtv.filter.CategoryTerm
import tv.lanrovia.hyper.api.model.xrtv.filter.GroupingTerm
import tv.lanrovia.hyper.api.model.xrtv.filter.IntervalTerm
import tv.lanrovia.hyper.api.model.xrtv.filter.MediaProfileTerm
import tv.lanrovia.hyper.api.model.xrtv.filter.MediaQueryFilter
import tv.lanrovia.hyper.api.model.xrtv.filter.OrderTerm
import tv.lanrovia.hyper.api.model.xrtv.filter.ProviderTerm
import tv.lanrovia.hyper.api.model.xrtv.transform.BucketListTransform
import tv.lanrovia.hyper.api.timeZone

class ProgramListComponent : ComponentFragmentBase(R.layout.component_programs), View.OnClickListener {

    /**
     * Resource link of the last representation returned for task 1; it stays null until then, and
     * while it is null onClick does nothing.
     */
    private var resourceLink: Link? = null
    /**
     * Both fetchers are created in onCreate and must exist before fetchPrograms or the task
     * callback runs; the channel fetcher is sized to the channel logo dimensions and the poster
     * fetcher to the recording thumbnail dimensions.
     */
    private lateinit var mChannelImageFetcher : ImageFetcher
    private lateinit var mPosterImageFetcher  : ImageFetcher
    /**
     * Null until onCreateView finds the list view; the task callback installs an adapter only when
     * this is set.
     */
    private var recyclerView        : RecyclerView? = null

    /**
     * Starts a HAL content task with ID 1 that loads the media query URL with the given filter on
     * the shared thread pool; the result arrives in onAsyncHALContentTaskDone. Nothing starts when
     * the fragment has no activity.
     */
    private fun fetchPrograms(filter: MediaQueryFilter) {
        val url = HttpClientHelper.mediaQueryUrl
        // Items use the horizontal program layout by default, while MediaBucket items produced by
        // the bucket transform use the bucket layout.
        val selector = MediaLayoutSelector(R.layout.program_hlist_item).apply {
            addClassView(MediaBucket::class.java, R.layout.program_bucket_item)
        }
        activity?.apply {
            val task = RRAsyncHALContentTask(ProgramMediaRVAdapter::class.java, this@ProgramListComponent, selector, BucketListTransform(), 1).apply {
                setImageFetcher(mPosterImageFetcher)
                setFilter(filter)
            }
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url)
        }
    }

    /**
     * Returns true when the response is handled: an activity exists, the fragment is not being
     * removed, and either a body is present or the task ID is in the skip set. Otherwise it
     * returns false. Only task 1 changes any state here.
     */
    override fun onAsyncHALContentTaskDone(taskID: Int, result: ReadableRepresentationAdapter?, response: HalResponse<ReadableRepresentation?>): Boolean {
        super.onAsyncHALContentTaskDone(taskID, result, response)

        response.body.let body@ { representation ->
            activity?.let { activity ->
                if(!(isRemoving || (!AsyncHALContentTaskBase.SKIP_NULL_CHECK_TASKS.contains(taskID) && representation == null))) {
                    when (taskID) {
                        1 -> {
                            resourceLink = representation!!.resourceLink
                            recyclerView?.let {
                                // If the result is not a ProgramMediaRVAdapter, adapter stays
                                // null, so the list is emptied rather than keeping its earlier
                                // items.
                                var adapter : ProgramMediaRVAdapter? = null
                                (if(result is ProgramMediaRVAdapter) result else null)?.let {
                                    adapter = it.apply {
                                        // Item clicks come back to this fragment's onClick, and
                                        // rows load their channel logos through the channel
                                        // fetcher.
                                        setOnClickListener(this@ProgramListComponent)
                                        setChannelImageFetcher(mChannelImageFetcher)
                                    }
                                }
                                it.adapter = adapter
                            }
                        }
                    }
                    return true
                }
            }
        }

        return false
    }

    override fun onClick(v: View) {
        when(v.id) {
            // The more button and the header container both open the recordings screen for the
            // headline and the stored resource link.
            R.id.component_more, R.id.ll_component_header_container -> {
                resourceLink?.let { link ->
                    createRecordingsIntentWithContentDataLink(headline, link)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val thumbnailHeight         = resources.getDimensionPixelSize(R.dimen.recording_thumbnail_src_height)
        val thumbnailWidth          = resources.getDimensionPixelSize(R.dimen.recording_thumbnail_src_width)
        val channelLogoWidth        = resources.getDimensionPixelSize(R.dimen.channel_image_width)
        val channelLogoHeight       = resources.getDimensionPixelSize(R.dimen.channel_image_height)
        mChannelImageFetcher        = ImageFetcherHelper.getImageFetcher(requireActivity(), channelLogoWidth, channelLogoHeight)
        mPosterImageFetcher         = ImageFetcherHelper.getImageFetcher(requireActivity(), thumbnailWidth, thumbnailHeight)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The base class inflates the component layout; if that yields no view, nothing else is
        // set up and no fetch starts.
        val view = super.onCreateView(inflater, container, savedInstanceState) ?: return null
        recyclerView = view.findViewById<RecyclerView>(R.id.hlist_popular_most_recorded)
        recyclerView?.let { recyclerView ->
            LinearLayoutManager(activity).apply {
                orientation = LinearLayoutManager.HORIZONTAL
                recyclerView.addItemDecoration(HorizontalSpacer(resources.getDimensionPixelSize(R.dimen.horizontal_list_padding_left)))
                recyclerView.addItemDecoration(SpaceDecoration(resources.getDimensionPixelSize(R.dimen.list_item_margin)))
                recyclerView.layoutManager = this
            }
        }
        listOf(R.id.component_more, R.id.ll_component_header_container).forEach { id ->
            view.findViewById<View>(id)?.setOnClickListener(this)
        }
        val settingsMap = componentViewModel.component.getSettingsMap()
        // The query asks for partial program media grouped by title; categories are added as a
        // MUST term, and providers with addTerm's default logic.
        val filter = MediaQueryFilter().setView(MediaQueryFilter.MediaView.PARTIAL).addProfile(MediaProfileTerm.PROGRAM).addTerm(GroupingTerm.TITLE)
        if(mSelectedCategoryStrings.isNotEmpty()) filter.addTerm(CategoryTerm.of(mSelectedCategoryStrings), Logic.MUST)
        if(mSelectedProviderStrings.isNotEmpty()) filter.addTerm(ProviderTerm.of(mSelectedProviderStrings))
        // The settings map must contain order, offset and interval. A missing key throws at the
        // !!, and a non-numeric offset or interval throws NumberFormatException from toInt.
        val order = settingsMap.get("order")!!
        filter.addTerm(OrderTerm.of(order))
        // Start of the day shifted by the local hour of that same instant
        val startOfDay = Clock.System.now().withTimeAtStartOfDay()
        val startTime = startOfDay.plus((startOfDay.toLocalDateTime(timeZone = timeZone).hour).hours)
        val offset = settingsMap.get("offset")!!.toInt()
        val interval = settingsMap.get("interval")!!.toInt()
        // The window is counted in hours from the shifted start. For example, with a local hour of
        // 2 at startOfDay, offset 6 and interval 12, fromDate is startOfDay + 8 h and toDate is
        // startOfDay + 20 h, both sent as epoch milliseconds.
        val fromDate = startTime.plus((offset).hours)
        val toDate = fromDate.plus((interval).hours)
        filter.addTerm(IntervalTerm.of(fromDate.toEpochMilliseconds(), toDate.toEpochMilliseconds()))
        // The fetch waits until the view is attached; the listener removes itself before fetching,
        // so each listener triggers the fetch only once.
        if (mView.isAttachedToWindow) {
            fetchPrograms(filter)
        } else {
            mView.addOnAttachStateChangeListener(object: View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(view: View) {
                    mView.removeOnAttachStateChangeListener(this)
                    fetchPrograms(filter)
                }

                override fun onViewDetachedFromWindow(view: View) {}
            })

        }
        return view
    }

    companion object
}
