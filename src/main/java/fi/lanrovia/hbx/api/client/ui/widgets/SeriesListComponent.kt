/*
 * Shows a horizontal row of series-grouped VOD media and opens a grid of the whole group when the
 * header or "more" control is tapped. onCreate builds a thumbnail-sized image fetcher.
 * onCreateView sets up the list and runs fetchVod once the view is attached. fetchVod builds a
 * media query from the component settings and selections and runs it asynchronously. The callback
 * installs the returned adapter and stores the resource link that onClick needs; until then,
 * clicks do nothing.
 */
package fi.lanrovia.hbx.api.client.ui.widgets

import android.os.AsyncTask
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.doOnAttach
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.displaybitmaps.util.ImageFetcher
import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.client.ui.vod.MediaGroupGridFragmentArgs
import fi.lanrovia.hbx.api.client.util.ImageFetcherHelper
import fi.lanrovia.hbx.api.client.util.spacers.HorizontalSpacer
import fi.lanrovia.hbx.api.client.util.spacers.SpaceDecoration
import fi.lanrovia.hbx.api.hal.data.adapters.RRRecyclerViewAdapter
import fi.lanrovia.hbx.api.hal.data.adapters.VodMediaRVAdapter
import fi.lanrovia.hbx.api.hal.data.adapters.viewholders.MediaLayoutSelector
import fi.lanrovia.hbx.api.hal.loader.HalResponse
import fi.lanrovia.hbx.api.hal.tasks.AsyncHALContentTaskBase
import fi.lanrovia.hbx.api.hal.tasks.RRAsyncHALContentTask
import fi.lanrovia.hbx.api.hal.tasks.ReadableRepresentationAdapter
import org.koin.android.ext.android.get
import tv.lanrovia.hyper.api.HttpClientHelper
import tv.lanrovia.hyper.api.client.representation.Link
import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation
import tv.lanrovia.hyper.api.model.xrtv.MediaBucket
import tv.lanrovia.hyper.api.model.xrtv.VodMedia
import tv.lanrovia.hyper.api.model.xrtv.filter.CategoryTerm
import tv.lanrovia.hyper.api.model.xrtv.filter.GroupingTerm
import tv.lanrovia.hyper.api.model.xrtv.filter.MediaProfileTerm
import tv.lanrovia.hyper.api.model.xrtv.filter.MediaQueryFilter
import tv.lanrovia.hyper.api.model.xrtv.filter.OrderTerm
import tv.lanrovia.hyper.api.model.xrtv.filter.ProviderTerm
import tv.lanrovia.hyper.api.model.xrtv.transform.BucketListTransform

class SeriesListComponent : ComponentFragmentBase(R.layout.component_vod), View.OnClickListener, RRRecyclerViewAdapter.OnItemClickListener
{
    private lateinit var vodRecyclerView: RecyclerView
    // Created in onCreate with the thumbnail dimensions and passed to each fetch task; it is null
    // before onCreate.
    private var imageFetcher: ImageFetcher? = null

    // Taken from the task 2 response body. While it is null, onClick does not navigate.
    private var resourceLink: Link? = null

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        val width = resources.getDimensionPixelSize(R.dimen.image_thumbnail_width)
        val height = resources.getDimensionPixelSize(R.dimen.image_thumbnail_height)

        imageFetcher = ImageFetcherHelper.getImageFetcher(requireActivity(), width, height)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        // If the base class yields no view, none of the setup below runs.
        val view = super.onCreateView(inflater, container, savedInstanceState) ?: return null

        // Throws if the inflated layout has no hlist_vod view.
        vodRecyclerView = view.findViewById<RecyclerView>(R.id.hlist_vod)!!

        val horizontalRecyclerViewLayoutManager = LinearLayoutManager(activity)
        horizontalRecyclerViewLayoutManager.orientation = RecyclerView.HORIZONTAL

        vodRecyclerView.addItemDecoration(
            HorizontalSpacer(resources.getDimensionPixelSize(R.dimen.horizontal_list_padding_left))
        )
        vodRecyclerView.addItemDecoration(
            SpaceDecoration(resources.getDimensionPixelSize(R.dimen.list_item_margin))
        )
        vodRecyclerView.layoutManager = horizontalRecyclerViewLayoutManager

        val clickViewIDs = intArrayOf(R.id.ll_component_header_container, R.id.component_more)

        for (viewId in clickViewIDs)
        {
            // A missing id is skipped by the safe call, so layouts without one of these controls
            // still work.
            view.findViewById<View?>(viewId)?.setOnClickListener(this)
        }

        // When the view is not attached yet, doOnAttach runs fetchVod once, on its first
        // attachment.
        if (view.isAttachedToWindow)
        {
            fetchVod()
        }
        else
        {
            view.doOnAttach {
                fetchVod()
            }
        }

        return view
    }

    private fun fetchVod()
    {
        val url: String = HttpClientHelper.mediaQueryUrl
        val settingsMap = componentViewModel.component.settingsMap

        // The callback handles only taskID 2, which matches the last argument here. The selector
        // maps VodMedia and MediaBucket items to their item layouts.
        val task = RRAsyncHALContentTask(
                VodMediaRVAdapter::class.java,
                this,
                MediaLayoutSelector().addClassView(VodMedia::class.java, R.layout.media_item)
                        .addClassView(MediaBucket::class.java, R.layout.media_bucket_item),
                BucketListTransform(),
                2
        )

        task.setImageFetcher(imageFetcher)

        val query: MediaQueryFilter = MediaQueryFilter()

        // When this flag is set and purchasedOnly is also "true", setAccessTerm is called twice,
        // with "vod" last.
        if (resources.getBoolean(R.bool.show_only_playable_vod))
            query.setAccessTerm("open service", "should")

        query.addProfile(MediaProfileTerm.VIDEO_ON_DEMAND)
        query.addTerm(GroupingTerm.SERIES)
        query.setView(MediaQueryFilter.MediaView.PARTIAL)

        // settingsMap["order"] may be null, and it is passed to OrderTerm.of as is.
        query.addTerm(OrderTerm.of(settingsMap["order"]))

        // Category and provider terms are added only for non-empty selections, so an empty
        // selection adds no term.
        if(!mSelectedCategoryStrings.isEmpty())
        {
            query.addTerm(CategoryTerm.of(mSelectedCategoryStrings))
        }

        if(!mSelectedProviderStrings.isEmpty())
        {
            query.addTerm(ProviderTerm.of(mSelectedProviderStrings))
        }

        val purchasedOnly: String? = settingsMap["purchasedOnly"]

        // Only the exact string "true" enables this. A null or any other value adds nothing.
        if (purchasedOnly == "true")
            query.setAccessTerm("vod", "should")

        task.setFilter(query)

        // Runs on the shared AsyncTask thread pool. The result comes back through
        // onAsyncHALContentTaskDone, since this fragment was passed as the listener.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url)
    }

    // Returns false when the fragment has no activity or is being removed, or when a task outside
    // SKIP_NULL_CHECK_TASKS has no body. Otherwise it returns true, even for task IDs it ignores.
    override fun onAsyncHALContentTaskDone(taskID: Int, result: ReadableRepresentationAdapter?,
                                           response: HalResponse<ReadableRepresentation?>): Boolean
    {
        // Runs before the checks below, so the base class sees every result, including ones
        // ignored here.
        super.onAsyncHALContentTaskDone(taskID, result, response)

        val repr = response.body

        if (activity == null || isRemoving)
            return false

        if (!AsyncHALContentTaskBase.SKIP_NULL_CHECK_TASKS.contains(taskID) && repr == null)
            return false

        if (taskID == 2)
        {
            // A result of another type leaves the list without an adapter, yet the list is still
            // made visible.
            val vodAdapter = if(result is VodMediaRVAdapter) result else null

            vodAdapter?.setOnClickListener(this)

            // repr can only be null here when task 2 is in SKIP_NULL_CHECK_TASKS. In that case
            // resourceLink becomes null and clicks do nothing.
            resourceLink = repr?.resourceLink

            vodRecyclerView.adapter = vodAdapter
            vodRecyclerView.visibility = View.VISIBLE
        }

        return true
    }

    override fun onClick(view: View)
    {
        // Only the two registered ids go on. Both empty branches fall through to the shared
        // navigation below.
        when (view.id)
        {
            R.id.component_more   ->  {}
            R.id.ll_component_header_container -> {}

            else -> return
        }

        resourceLink?.let {

            // Opens the media group grid for the stored link's href, titled with the component's
            // headline.
            val args = MediaGroupGridFragmentArgs(headline, it.href, null)

            // The NavOptions come from Koin's get.
            findNavController().navigate(R.id.mediaGroupGridFragment, args.toBundle(), get<NavOptions>())
        }
    }
}
