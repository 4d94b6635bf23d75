/*
 * Shows a paged list of subscriptions in a RecyclerView and opens a remove dialog for the entry
 * whose remove control is tapped. onCreate builds the adapter and image fetcher once. onCreateView
 * wires the empty and loading views to the view model's state flows, requests a page, and attaches
 * an endless-scroll listener that asks the same view model for later pages. A separate
 * state-collector job runs only between onStart and onStop. The list, its state and paging all
 * come from the one subscriptionViewModel obtained through navGraphViewModel.
 */
package fi.lanrovia.hbx.api.client.ui

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.displaybitmaps.util.ImageFetcher
import fi.lanrovia.hbx.api.app.di.navGraphViewModel
import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.client.models.SubscriptionViewModel
import fi.lanrovia.hbx.api.client.ui.details.SubscriptionRemoveFragment
import fi.lanrovia.hbx.api.client.util.ImageFetcherHelper
import fi.lanrovia.hbx.api.client.util.spacers.SpaceDecoration
import fi.lanrovia.hbx.api.hal.data.adapters.SubscriptionRVAdapter
import fi.lanrovia.hbx.api.hal.data.adapters.viewholders.MediaLayoutSelector
import fi.lanrovia.hbx.api.hal.ui.DataAccessFragment
import fi.lanrovia.hbx.api.hal.ui.EndlessScrollListenerVM
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import tv.lanrovia.hyper.api.model.xrtv.Subscription

/**
 * A fragment showing the list of subscriptions, each of which can be removed.
 */

class SubscriptionFragment : DataAccessFragment(),
        SubscriptionRVAdapter.SubscriptionRemoveClickListener,  ListInformationDelegate
{
    internal val subscriptionViewModel: SubscriptionViewModel by navGraphViewModel()
    private var imageHeight = 0
    private lateinit var imageFetcher: ImageFetcher
    internal lateinit var mSubscriptionAdapter: SubscriptionRVAdapter
    private lateinit var layoutManager: LinearLayoutManager
    // Both ListInformationDelegate members forward to this one instance, so the views set up here
    // are the ones its state collection drives.
    private val listInformationDelegate = DefaultListInformationDelegate()
    private var stateCollectorJob: Job? = null

    // run makes the delegate the dispatch receiver while the original LifecycleOwner stays the
    // extension receiver, so the delegate's implementation runs for this owner.
    override fun <T : LifecycleOwner> T.collectListState(contentStateFlow: Flow<List<Any>>,
                                              workingStateFlow: Flow<Boolean>) =
            listInformationDelegate.run { this@collectListState.collectListState(contentStateFlow, workingStateFlow) }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        // The height is read before the fetcher is created because getImageFetcher takes it as an
        // argument.
        imageHeight = resources.getDimensionPixelSize(R.dimen.channel_image_height)
        imageFetcher = ImageFetcherHelper.getImageFetcher(requireActivity(), 0, imageHeight)
        mSubscriptionAdapter =
            SubscriptionRVAdapter(requireContext())
                    .apply {
                        initAdapter(MediaLayoutSelector(R.layout.subscription_item), imageFetcher)
                        setOnRemoveClickListener(this@SubscriptionFragment)
                    }
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View
    {
        super.onCreateView(inflater, container, savedInstanceState)
        // Inflate the layout for this fragment
        val rootView = inflater.inflate(R.layout.fragment_subscription_listing,
                container, false)

        // The empty and loading views are handed to the delegate before its state flows are
        // collected on the next line.
        rootView.apply { setupListInformationViews(
                rootView.findViewById(android.R.id.empty),
                rootView.findViewById(R.id.loading)) }

        // Called with the fragment itself as the LifecycleOwner receiver.
        collectListState(subscriptionViewModel.subscriptionsStateFlow, subscriptionViewModel.workingMutableStateFlow)

        val rv = rootView.findViewById<RecyclerView>(R.id.subscription_list)!!
        // This runs on every onCreateView, so recreating the view, as when returning from the back
        // stack, requests one more page.
        subscriptionViewModel.loadNextPage()

        layoutManager = object : LinearLayoutManager(activity) {
            override fun isAutoMeasureEnabled(): Boolean {
                return true
            }
        }
        layoutManager.orientation = RecyclerView.VERTICAL
        // Each apply returns the RecyclerView, so all the following calls configure the same list.
        rv.apply { addOnScrollListener(EndlessScrollListenerVM(subscriptionViewModel)) }
            .apply { addItemDecoration(SpaceDecoration(resources.getDimensionPixelSize(R.dimen.list_item_margin),
                    SpaceDecoration.Direction.TOP,SpaceDecoration.Direction.LEFT, SpaceDecoration.Direction.RIGHT)) }
            .apply { layoutManager = this@SubscriptionFragment.layoutManager
                setHasFixedSize(true)
            }
            .apply { adapter = mSubscriptionAdapter }

        return rootView
    }

    override fun onStart()
    {
        super.onStart()
        // A new collector is launched on each start, and the job is kept so that onStop can cancel
        // it.
        stateCollectorJob = lifecycleScope.launchWhenStarted { SubscriptionStateCollector(this@SubscriptionFragment).collectState() }
    }

    override fun onStop()
    {
        // The job is cancelled and cleared before super.onStop, so no collection outlives the
        // started state.
        stateCollectorJob?.cancel()
        stateCollectorJob = null
        super.onStop()
    }

    override fun onSubscriptionRemoveClick(v: View, subscription: Subscription)
    {
        // parentFragmentManager throws IllegalStateException when the fragment is not attached.
        // That case is logged here instead of crashing.
        try {
            val removeFragment = SubscriptionRemoveFragment.newInstance(subscription)
            removeFragment.show(parentFragmentManager, removeFragment.tag)
        } catch (e: IllegalStateException) {
            Log.e(TAG, "Unable to show remove fragment", e)
        }
    }

    override fun setupListInformationViews(emptyView: View?, workingView: View?)
    {
        listInformationDelegate.setupListInformationViews(emptyView, workingView)

    }

    companion object {


        const val TAG = "SubscriptionRemoveFragment"

        /**
         * Sets an empty arguments Bundle, since this fragment reads no arguments.
         */
        fun newInstance(): SubscriptionFragment =
                SubscriptionFragment().also {
                    it.arguments = Bundle()
                }
    }

}
