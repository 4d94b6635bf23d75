/*
 * Shows a channel picker dialog in which a channel list and a category list share one space, and
 * the search box decides which of the two is shown. Typing a query, picking a category or focusing
 * the search box writes filters into the view model. Coroutines started in onResume bring the
 * resulting channels into the adapter. Picking a channel stores it in the view model and closes
 * the dialog, while picking a category puts its title into the search box. The view model is
 * created with the mode given to the constructor, which defaults to EPG.
 */
package fi.lanrovia.hbx.api.client.ui

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.app.AppCompatDialog
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.displaybitmaps.util.ImageFetcher
import fi.lanrovia.hbx.api.app.di.navGraphViewModel
import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.client.models.ChannelSelectorViewModel
import fi.lanrovia.hbx.api.client.util.ImageFetcherHelper
import fi.lanrovia.hbx.api.hal.data.ChannelMediaRepository
import fi.lanrovia.hbx.api.hal.data.ChannelMode
import fi.lanrovia.hbx.api.hal.data.adapters.ChannelCategoryRVAdapter
import fi.lanrovia.hbx.api.hal.data.adapters.RRRecyclerViewAdapter
import fi.lanrovia.hbx.api.hal.data.adapters.SimpleChannelMediaRVAdapter
import fi.lanrovia.hbx.api.hal.data.adapters.viewholders.MediaLayoutSelector
import org.koin.android.ext.android.inject
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.parametersOf
import kotlinx.coroutines.Job
import tv.lanrovia.hyper.api.model.xrtv.ChannelCategory
import tv.lanrovia.hyper.api.model.xrtv.ChannelMedia
import tv.lanrovia.hyper.api.model.xrtv.Media
import tv.lanrovia.hyper.api.model.xrtv.MediaBucket

class ChannelSelectorFragment(
    mode: ChannelMode = ChannelMode.EPG,
) : AppCompatDialogFragment(),
    KoinComponent,
    SearchView.OnQueryTextListener,
    RRRecyclerViewAdapter.OnItemClickListener {

    /**
     * Built in onCreate for square icons of the channel icon size and handed to the channel
     * adapter in onViewCreated, so onCreate must run first.
     */
    private lateinit var mChannelImageFetcher: ImageFetcher
    internal lateinit var channelAdapter: SimpleChannelMediaRVAdapter
    internal lateinit var rvChannelList: RecyclerView
    private lateinit var rvCategoryList: RecyclerView
    private lateinit var searchView: SearchView
    /**
     * Both jobs are kept so that a repeated onResume starts no second collector while the first
     * one is still active.
     */
    private var channelFlowJob: Job? = null
    private var currentChannelJob: Job? = null

    internal val channelMediaRepository: ChannelMediaRepository by inject()
    /**
     * The constructor's mode reaches the view model only as a creation parameter.
     */
    internal val viewModel: ChannelSelectorViewModel by navGraphViewModel {
        parametersOf(mode)
    }

    //
    // Lifecycle methods
    //
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val size = resources.getDimensionPixelSize(R.dimen.square_channel_icon_size)
        mChannelImageFetcher = ImageFetcherHelper.getImageFetcher(requireActivity(), 0, size)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = AppCompatDialog(requireContext(), R.style.ThemeOverlay_Dialog_FixedSize)
        // Lets the back key cancel the dialog.
        dialog.setCancelable(true)
        dialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_channel_selector_base, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The channel list starts visible and the category list hidden; onQueryTextChange and the
        // show methods swap them later.
        val simpleChannelsListView = view.findViewById<RecyclerView>(R.id.rv_media_channels)!!.apply {
            addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
            layoutManager = LinearLayoutManager(requireContext()).apply {
                orientation = RecyclerView.VERTICAL
            }
            visibility = View.VISIBLE
        }
        rvChannelList = simpleChannelsListView

        val categoryListView = view.findViewById<RecyclerView>(R.id.rv_categories)!!.apply {
            addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
            layoutManager = LinearLayoutManager(requireContext()).apply {
                orientation = RecyclerView.VERTICAL
            }
            visibility = View.GONE
        }
        rvCategoryList = categoryListView

        // Item clicks from both adapters arrive at onMediaItemClick, where the item's type decides
        // between selecting a channel and applying a category.
        val simpleChannelAdaptor = SimpleChannelMediaRVAdapter(requireActivity()).apply {
            initAdapter(MediaLayoutSelector(R.layout.row_channel_base), mChannelImageFetcher)
            setOnClickListener(this@ChannelSelectorFragment)
        }
        showChannels()
        simpleChannelsListView.adapter = simpleChannelAdaptor
        channelAdapter = simpleChannelAdaptor

        val categoryListAdaptor = ChannelCategoryRVAdapter(requireContext(), false).apply {
            initAdapter(MediaLayoutSelector().addClassView(ChannelCategory::class.java, R.layout.channel_category_row), null)
            set(viewModel.channelCategories)
            setOnClickListener(this@ChannelSelectorFragment)
        }
        categoryListView.adapter = categoryListAdaptor

        val searchView = view.findViewById<SearchView>(R.id.sv_search)!!.apply {
            // The saved query is restored before setOnQueryTextListener is attached below, so
            // restoring it neither calls onQueryTextChange nor changes the filter.
            setQuery(viewModel.getQueryFilter(), false)
            setOnCloseListener {
                onSearchClosed()
                // Returning false keeps SearchView's own close handling, which clears the text and
                // collapses the view.
                false
            }
            // Gaining focus or tapping the search icon drops any category filter, so only the
            // typed query filters the channels.
            setOnQueryTextFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    viewModel.setCategoryFilter(null)
                }
            }
            setOnSearchClickListener { v ->
                viewModel.setCategoryFilter(null)
            }
            setOnQueryTextListener(this@ChannelSelectorFragment)
        }
        this.searchView = searchView

        view.requestLayout()
    }

    /**
     * Closing the search drops both the query and the category filter.
     */
    fun onSearchClosed() {
        viewModel.setCategoryFilter(null)
        viewModel.setQueryFilter(null)
    }

    /**
     * After either show method, exactly one of the two lists is visible.
     */
    private fun showCategories() {
        rvChannelList.visibility = View.GONE
        rvCategoryList.visibility = View.VISIBLE
    }

    internal fun showChannels() {
        rvChannelList.visibility = View.VISIBLE
        rvCategoryList.visibility = View.GONE
    }

    override fun onResume() {
        super.onResume()
        // Suspends while paused and is cancelled with the fragment's lifecycle, so the adapter
        // only updates on a live view.
        // The channel list keeps the selected channel in view, and a typed query shows the
        // channels rather than the categories.
        if (channelFlowJob?.isActive != true) channelFlowJob = lifecycleScope.launchWhenResumed {
            ChannelFlowCollectCoroutine(this@ChannelSelectorFragment)(this)
        }
        if (currentChannelJob?.isActive != true) currentChannelJob = lifecycleScope.launchWhenResumed {
            CurrentChannelCollectCoroutine(this@ChannelSelectorFragment)(this)
        }
    }

    //
    // Search view query listeners
    //
    override fun onQueryTextSubmit(query: String): Boolean {
        // Returning true marks the submit as handled, so SearchView takes no default action of its
        // own.
        viewModel.setQueryFilter(query)
        return true
    }

    override fun onQueryTextChange(newText: String): Boolean {
        viewModel.setQueryFilter(newText)
        // An empty query shows the categories, any other text shows the channels. For example,
        // typing "n" shows channels, and deleting that last letter returns to the category list.
        if (newText.isEmpty()) {
            showCategories()
        } else {
            showChannels()
        }
        return true
    }

    //
    // RecyclerView item click listeners
    //
    override fun onBucketItemClick(v: View, mediaBucket: MediaBucket<*>, position: Int) {
        TODO("Not yet implemented")
    }

    override fun onMediaItemClick(v: View, media: Media, position: Int) {
        // A channel is stored and closes the dialog, a category becomes the filter, and any other
        // media type is ignored.
        if (media is ChannelMedia) {
            viewModel.setSelectedChannel(media)
            dismiss()
        } else if (media is ChannelCategory) {
            viewModel.setCategoryFilter(media)
            searchView.apply {
                // setQuery without submitting still passes the title through onQueryTextChange, so
                // the query filter takes the title and the channel list is shown. clearFocus lets
                // the next focus gain clear the category filter again.
                setQuery(media.title, false)
                clearFocus()
            }
        }
    }

    companion object {
        /**
         * The simple class name, "ChannelSelectorFragment".
         */
        val TAG: String = ChannelSelectorFragment::class.java.simpleName
    }

}
