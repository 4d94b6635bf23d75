/*
 * Loads a horizontal row of video-on-demand media from a filtered media query and hides the
 * component when the result is empty. onCreate makes the thumbnail image fetcher. onCreateView
 * sets up the lists and click targets and starts an RRAsyncHALContentTask once the view is
 * attached. The task's result comes back through onAsyncHALContentTaskDone, which installs the
 * adapter, sets view visibility and hasMediaState, and keeps the result's resource link. Clicking
 * the header or the more link uses that link to open the media grid.
 */
package fi.lanrovia.hbx.api.client.ui.widgets

import android.os.AsyncTask
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.displaybitmaps.util.ImageFetcher
import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.client.ui.vod.MediaGridFragmentArgs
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
import fi.lanrovia.hbx.api.provider.getSettingsBundle
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.koin.android.ext.android.get
import tv.lanrovia.hyper.api.HttpClientHelper
import tv.lanrovia.hyper.api.client.representation.Link
import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation
import tv.lanrovia.hyper.api.model.xrtv.HbxItem
import tv.lanrovia.hyper.api.model.xrtv.VodMedia
import tv.lanrovia.hyper.api.model.xrtv.filter.CategoryTerm
import tv.lanrovia.hyper.api.model.xrtv.filter.MediaCategoryLevelTerm
import tv.lanrovia.hyper.api.model.xrtv.filter.MediaProfileTerm
import tv.lanrovia.hyper.api.model.xrtv.filter.MediaQueryFilter
import tv.lanrovia.hyper.api.model.xrtv.filter.OrderTerm
import tv.lanrovia.hyper.api.model.xrtv.filter.ProviderTerm

class MovieListComponent : ComponentFragmentBase(R.layout.component_vod), View.OnClickListener,
    RRRecyclerViewAdapter.OnItemClickListener {
    companion object {
        /**
         * Task ids given to each task and switched on in onAsyncHALContentTaskDone.
         */
        private const val TASK_GET_LATEST = 1
        private const val TASK_GET_PURCHASED = 2
    }

    private var imageFetcher: ImageFetcher? = null
    private var vodRecyclerView: RecyclerView? = null
    private var purchasedRecyclerView: RecyclerView? = null
    /**
     * Set only by a TASK_GET_LATEST result; while it is null, header and more clicks do nothing.
     */
    private var resourceLink: Link? = null
    /**
     * Starts true, so the component counts as having media until a task result says otherwise.
     */
    private val hasMediaState = MutableStateFlow(true)
    override val hasMedia: StateFlow<Boolean> = hasMediaState.asStateFlow()

    override fun onAsyncHALContentTaskDone(taskID: Int, result: ReadableRepresentationAdapter?, response: HalResponse<ReadableRepresentation?>): Boolean {
        super.onAsyncHALContentTaskDone(taskID, result, response)
        val resultResource = response.body
        // A result that arrives after the fragment has lost its activity or is being removed is
        // dropped with false. A null body also returns false unless the task id is in
        // SKIP_NULL_CHECK_TASKS.
        if (activity == null || isRemoving) {
            return false
        } else if (taskID !in AsyncHALContentTaskBase.SKIP_NULL_CHECK_TASKS && resultResource == null) return false
        // Both branches write the same hasMediaState, so whichever result arrives last sets it.
        when (taskID) {
            TASK_GET_LATEST -> {
                val vodMediaRVAdapter = result as VodMediaRVAdapter?
                vodMediaRVAdapter?.setOnClickListener(this)
                vodRecyclerView?.adapter = vodMediaRVAdapter
                // A missing adapter counts as having media.
                val isNotEmpty = (vodMediaRVAdapter?.itemCount ?: false) != 0
                // For example, itemCount 3 gives 3 != 0, so the component shows and hasMedia is
                // true; itemCount 0 hides the whole component and sets hasMedia to false.
                mView.setVisibility(if (isNotEmpty) View.VISIBLE else View.GONE)
                hasMediaState.value = isNotEmpty

                // Keep track of the URL to invoke when showing more.
                resourceLink = resultResource?.resourceLink
            }
            // Unlike the latest branch, this one hides only the purchased container, not the whole
            // component, yet it still sets hasMedia to false when the list is empty.
            TASK_GET_PURCHASED -> {
                val vodMediaRVAdapter = result as VodMediaRVAdapter
                vodMediaRVAdapter.setOnClickListener(this)
                purchasedRecyclerView?.adapter = vodMediaRVAdapter
                if (vodMediaRVAdapter.itemCount == 0) {
                    val llPurchasedContainer = mView.findViewById<View>(R.id.ll_purchased_container)
                    llPurchasedContainer?.visibility = View.GONE
                    hasMediaState.value = false
                } else {
                    val llPurchasedContainer = mView.findViewById<View>(R.id.ll_purchased_container)
                    llPurchasedContainer?.visibility = View.VISIBLE
                    hasMediaState.value = true
                }
            }
        }
        return true
    }

    /**
     * The header container and the more link do the same thing. They open the media grid with the
     * stored link's href, this component's headline and settings bundle, the movie grid layout and
     * the genre level term, using NavOptions from Koin.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.component_more,
            R.id.ll_component_header_container -> {
                if (resourceLink != null) {
                    findNavController().navigate(R.id.mediaGridFragment,
                        MediaGridFragmentArgs(headline, R.layout.fragment_movie_grid, resourceLink!!.href,
                            null, componentViewModel.component.getSettingsBundle, MediaCategoryLevelTerm.GENRE.term).toBundle(),
                        get<NavOptions>())
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fetcher is made here because onCreateView hands it to the task, and onCreate runs
        // first.
        val thumbWidth = resources.getDimensionPixelSize(R.dimen.image_thumbnail_width)
        val thumbHeight = resources.getDimensionPixelSize(R.dimen.image_thumbnail_height)
        imageFetcher = ImageFetcherHelper.getImageFetcher(requireActivity(), thumbWidth, thumbHeight)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = super.onCreateView(inflater, container, savedInstanceState) ?: return null

        // Either list may be missing from the layout. Missing lists are skipped below, and the
        // safe calls in the result handler never set their adapters.
        vodRecyclerView = view.findViewById(R.id.hlist_vod)
        purchasedRecyclerView = view.findViewById(R.id.hlist_movies_purchased)
        val listItems = arrayOf(vodRecyclerView, purchasedRecyclerView)
        for (list in listItems) {
            if (list == null) continue

            val llm = LinearLayoutManager(activity)
            llm.orientation = LinearLayoutManager.HORIZONTAL
            list.addItemDecoration(HorizontalSpacer(resources.getDimensionPixelSize(R.dimen.horizontal_list_padding_left)))
            list.addItemDecoration(SpaceDecoration(resources.getDimensionPixelSize(R.dimen.list_item_margin)))
            list.layoutManager = llm
        }
        // The header container and the more link, when present, send their clicks to onClick.
        val views = intArrayOf(R.id.ll_component_header_container, R.id.component_more)
        for (id in views) {
            val actionView = view.findViewById<View?>(id)
            if (actionView != null) actionView.setOnClickListener(this)
        }
        // The query starts only once the view is attached. Both branches build the same task, so
        // any change to the filter or task must be made in both.
        if (view.isAttachedToWindow) {
            val task = RRAsyncHALContentTask(
                VodMediaRVAdapter::class.java,
                this,
                MediaLayoutSelector().addClassView(VodMedia::class.java, R.layout.media_item),
                mHalResourceTransformFactory.getListTransformForClass(),
                TASK_GET_LATEST)
            task.setImageFetcher(imageFetcher)
            task.setFilter(
                MediaQueryFilter()
                    .apply {
                        if (resources.getBoolean(R.bool.show_only_playable_vod)) {
                            // With show_only_playable_vod set, the query asks for the "open
                            // service" access term with "should".
                            setAccessTerm("open service", "should")
                        }
                        addProfile(MediaProfileTerm.VIDEO_ON_DEMAND)
                        setView(MediaQueryFilter.MediaView.PARTIAL)
                        // Unlike categories and providers, the order term is added without
                        // checking that the "order" key exists.
                        addTerm(OrderTerm.of(componentViewModel.component.settingsMap["order"]))
                        if (componentViewModel.component.settingsMap.containsKey("selectedCategories")) {
                            // The stored category string is turned into an array with the "ct-"
                            // prefix argument; providers below use "pv-" in the same way.
                            addTerm(CategoryTerm.of(HbxItem.collectionStringToArrayWithOptionalPrefix(componentViewModel.component.settingsMap["selectedCategories"], "ct-")))
                        }
                        if (componentViewModel.component.settingsMap.containsKey("selectedProviders")) {
                            addTerm(ProviderTerm.of(HbxItem.collectionStringToArrayWithOptionalPrefix(componentViewModel.component.settingsMap["selectedProviders"], "pv-")))
                        }
                        // Only the exact string "true" counts; for example, "True" or a missing
                        // key adds no "vod" access term.
                        if ("true" == componentViewModel.component.settingsMap["purchasedOnly"]) {
                            setAccessTerm("vod", "should")
                        }
                    })
            // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of
            // waiting on the default serial executor.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, HttpClientHelper.mediaQueryUrl)
        } else {
            // Wait for attached event.
            view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    // The listener removes itself first, so the query runs only on the first
                    // attachment.
                    v.removeOnAttachStateChangeListener(this)
                    val task = RRAsyncHALContentTask(
                        VodMediaRVAdapter::class.java,
                        this@MovieListComponent,
                        MediaLayoutSelector().addClassView(VodMedia::class.java, R.layout.media_item),
                        mHalResourceTransformFactory.getListTransformForClass(),
                        TASK_GET_LATEST)
                    task.setImageFetcher(imageFetcher)
                    task.setFilter(
                        MediaQueryFilter().apply {
                            if (resources.getBoolean(R.bool.show_only_playable_vod)) {
                                setAccessTerm("open service", "should")
                            }
                            addProfile(MediaProfileTerm.VIDEO_ON_DEMAND)
                            setView(MediaQueryFilter.MediaView.PARTIAL)
                            addTerm(OrderTerm.of(componentViewModel.component.settingsMap["order"]))
                            if (componentViewModel.component.settingsMap.containsKey("selectedCategories")) {
                                addTerm(CategoryTerm.of(HbxItem.collectionStringToArrayWithOptionalPrefix(componentViewModel.component.settingsMap["selectedCategories"], "ct-")))
                            }
                            if (componentViewModel.component.settingsMap.containsKey("selectedProviders")) {
                                addTerm(ProviderTerm.of(HbxItem.collectionStringToArrayWithOptionalPrefix(componentViewModel.component.settingsMap["selectedProviders"], "pv-")))
                            }
                            if ("true" == componentViewModel.component.settingsMap["purchasedOnly"]) {
                                setAccessTerm("vod", "should")
                            }
                        })
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, HttpClientHelper.mediaQueryUrl)
                }

                // Nothing happens on detach; the listener has already removed itself on attach.
                override fun onViewDetachedFromWindow(view: View) {}
            })
        }
        return view
    }
}
