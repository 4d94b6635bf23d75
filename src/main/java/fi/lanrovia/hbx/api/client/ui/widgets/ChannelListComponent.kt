/*
 * Shows a horizontal row of channel tiles inside a component fragment, with an optional category
 * filter panel above it. The adapter and its image fetcher are built in onCreate, bound to the
 * RecyclerView in onCreateView, and have their timer run only between onStart and onStop. A
 * repository listener, registered in onAttach and removed in onDetach, rebuilds the filter panel
 * whenever categories change. One click handler serves both the header, which opens the EPG
 * screen, and each channel tile, which starts playback.
 */
package fi.lanrovia.hbx.api.client.ui.widgets

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.displaybitmaps.util.ImageFetcher
import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.client.datasource.ChannelMediaRVAdapter
import fi.lanrovia.hbx.api.client.ui.epg.TabloidEpgFragmentArgs
import fi.lanrovia.hbx.api.client.util.ImageFetcherHelper
import fi.lanrovia.hbx.api.client.util.spacers.HorizontalSpacer
import fi.lanrovia.hbx.api.client.util.spacers.SpaceDecoration
import fi.lanrovia.hbx.api.hal.data.ChannelMediaRepository
import fi.lanrovia.hbx.api.hal.data.ChannelMode
import fi.lanrovia.hbx.api.mediaplayer.createPlaybackIntent
import fi.lanrovia.hbx.api.provider.getSettingsBundle
import org.koin.android.ext.android.get

class ChannelListComponent : ComponentFragmentBase(R.layout.component_channel_list),
    View.OnClickListener, ChannelMediaRepository.CategorySetChangedListener {

    private var channelAdapter: ChannelMediaRVAdapter? = null

    var channelListView: RecyclerView? = null

    private var imageFetcher: ImageFetcher? = null

    /**
     * Registration here pairs with removal in onDetach, so category callbacks can arrive while the
     * fragment has no view.
     */
    override fun onAttach(activity: Context) {
        super.onAttach(activity)
        channelMediaRepository.registerCategorySetChangedListener(this)
    }

    /**
     * Runs once from onCreateView and again on every category change; with filtering on, each run
     * puts a fresh CategoryFilterFragment into the container.
     */
    private fun updateCategoriesFragment() {
        // Resources and childFragmentManager need an attached fragment, so late callbacks are
        // ignored here.
        if (!isAdded) {
            return
        }
        try {
            val filtering = resources.getBoolean(R.bool.uses_channel_category_filters)

            // let runs even when findViewById returns null, and the is-View check is what skips a
            // layout without the container.
            mView.findViewById<View>(R.id.channel_categories_container).let { container ->
                if (container is View) {

                    if (filtering) {
                        val fragment =
                            CategoryFilterFragment.newInstance(
                                false,
                                R.layout.generic_fragment_list,
                                false,
                                ChannelMode.EPG
                            )

                        // The commit may happen after state is saved. Any IllegalStateException is
                        // swallowed here so the container still becomes visible.
                        try {
                            val fragmentTransaction =
                                childFragmentManager.beginTransaction()
                            // replace rather than add keeps a single filter fragment in the
                            // container across repeated calls.
                            fragmentTransaction.replace(container.id, fragment)
                                .commitAllowingStateLoss()
                        }
                        catch (e: IllegalStateException) {
                        }
                        container.visibility = View.VISIBLE
                    }
                    else {
                        container.visibility = View.GONE
                    }
                }
            }
        }
        catch (e: IllegalStateException) {
            Log.w(TAG, "unable to set categories fragment", e)
        }
    }

    override fun onCategoriesUpdated() {
        updateCategoriesFragment()
    }

    /**
     * Both the header layout and every adapter item use this fragment as their listener, so the
     * view id tells them apart.
     */
    override fun onClick(v: View) {

        if (v.id == R.id.ll_component_header_container) {
            // Passes an empty string, null and the component's settings bundle as the EPG
            // arguments, with NavOptions taken from Koin.
            findNavController().navigate(
                R.id.tabloidEpgFragment,
                TabloidEpgFragmentArgs(
                    "",
                    null,
                    componentViewModel.component.getSettingsBundle
                ).toBundle(),
                get<NavOptions>()
            )
        }
        else {
            // Item views keep their ChannelViewHolder in the tag, and as? yields null for any
            // other tag, so such clicks do nothing.
            val holder = v.tag as? ChannelMediaRVAdapter.ChannelViewHolder
            holder?.channelMedia?.let {
                lifecycleScope.createPlaybackIntent(
                    mPlaybackStarter,
                    it
                )
            }
        }
    }

    /**
     * Both the fetcher and the adapter are created before onCreateView so the adapter exists when
     * the list is bound.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val imageWidth =
            resources.getDimensionPixelSize(R.dimen.channel_image_width)
        val imageHeight =
            resources.getDimensionPixelSize(R.dimen.channel_image_height)
        imageFetcher =
            ImageFetcherHelper.getImageFetcher(
                requireActivity(), imageWidth,
                imageHeight
            )

        // Every channel item reports its clicks back to onClick here.
        channelAdapter =
            ChannelMediaRVAdapter(
                requireActivity(),
                R.layout.channel_item_top_poster_tall,
                imageFetcher
            ).also { adapter ->
                adapter.setOnClickListener(this)
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = super.onCreateView(inflater,
            container,
            savedInstanceState
        )

        // When the base class inflates nothing, no list or header setup happens.
        if (view == null) { return null }

        channelListView = view.findViewById<RecyclerView>(R.id.channel_list)
            ?.apply {
                adapter = channelAdapter
            }
        channelListView?.visibility = View.VISIBLE

        val layout = view.findViewById<View>(R.id.ll_component_header_container)
        layout?.setOnClickListener(this)

        val layoutManager =
            LinearLayoutManager(activity).apply {
                orientation = LinearLayoutManager.HORIZONTAL
            }
        // Decorations go onto the RecyclerView just inflated, so a recreated view does not
        // accumulate duplicates.
        channelListView?.addItemDecoration(HorizontalSpacer(
                resources.getDimensionPixelSize(R.dimen.horizontal_list_padding_left)
            )
        )
        channelListView?.addItemDecoration(SpaceDecoration(
                resources.getDimensionPixelSize(R.dimen.list_item_margin)
            )
        )
        channelListView?.layoutManager = layoutManager

        // The first fill of the filter panel has to wait until the view exists; later fills come
        // only from onCategoriesUpdated.
        updateCategoriesFragment()

        return view
    }

    override fun onDetach() {
        super.onDetach()
        channelMediaRepository.unregisterCategorySetChangedListener(this)
    }

    /**
     * The adapter's timer runs only while the fragment is started.
     */
    override fun onStart() {
        super.onStart()
        channelAdapter?.startSecTimer()
    }

    override fun onStop() {
        super.onStop()
        channelAdapter?.stopSecTimer()
    }

    companion object {

        private const val TAG = "ChannelListComponent"
    }
}
