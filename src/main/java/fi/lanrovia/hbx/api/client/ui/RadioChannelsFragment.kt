/*
 * Lists radio channel media in a RecyclerView using a grid or a linear layout. newInstance stores
 * the layout choice and the item layout in the arguments, and onCreate reads them back.
 * onCreateView inflates the item layout as the RecyclerView, adds spacing, and sends taps to
 * callbacks. configureRecyclerView then attaches a new layout manager and the adapter. It runs
 * again on configuration changes and after data refreshes.
 */
package fi.lanrovia.hbx.api.client.ui

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.displaybitmaps.util.ImageFetcher
import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.client.datasource.ChannelMediaRVAdapter
import fi.lanrovia.hbx.api.client.ui.listener.RecyclerItemClickListener
import fi.lanrovia.hbx.api.client.util.ImageFetcherHelper
import fi.lanrovia.hbx.api.client.util.spacers.SpaceDecoration
import tv.lanrovia.hyper.api.model.xrtv.Media

class RadioChannelsFragment : Fragment(), View.OnClickListener {

    /**
     * Receives the media at a tapped position, as returned by channelAdapter.getItem.
     */
    interface Callbacks {
        fun onItemSelected(mediaItem: Media?)
    }

    lateinit var mRecyclerView: RecyclerView
    var layoutManager: LinearLayoutManager? = null
    /**
     * This is a layout resource whose root must be a RecyclerView, because onCreateView casts the
     * inflated view to one.
     */
    var itemLayout = 0
    var useGridLayoutManager = false
    var channelImageHeight = 0

    lateinit var imageFetcher: ImageFetcher
    /**
     * Until something else is assigned, taps go to a no-op handler.
     */
    var callbacks: Callbacks = sDummyCallbacks
    private val activatedPosition = ListView.INVALID_POSITION
    /**
     * radioAdapterFactory builds the adapter on first access, either from configureRecyclerView or
     * from the tap handler.
     */
    internal val channelAdapter: ChannelMediaRVAdapter by lazy { radioAdapterFactory() }

    companion object {
        private val sDummyCallbacks: Callbacks = object : Callbacks {
            override fun onItemSelected(mediaItem: Media?) {}
        }

        /**
         * The two values go into the arguments under keys that onCreate reads back; the callbacks
         * are only set on this instance.
         */
        fun newInstance(
            callbacksHandler: Callbacks,
            useGridLayoutManager: Boolean,
            itemLayout: Int
        ): RadioChannelsFragment {
            return RadioChannelsFragment().apply {
                callbacks = callbacksHandler
                arguments = Bundle().apply {
                    putBoolean("use_grid_layout_manager", useGridLayoutManager)
                    putInt("item_layout", itemLayout)
                }
            }
        }
    }

    private fun configureRecyclerView(): RecyclerView {
        // This tells the RecyclerView that its size does not depend on the adapter contents.
        mRecyclerView.setHasFixedSize(true)
        layoutManager =
            if (useGridLayoutManager) {
                // The column count comes from an integer resource, which can differ between
                // configurations; reconfiguring picks up the current value.
                GridLayoutManager(activity, resources.getInteger(R.integer.tabloid_columns))
            } else {
                LinearLayoutManager(activity)
            }
            // Every call installs a new layout manager, so the scroll position is lost unless it
            // is saved and restored, as notifyDataSetChanged does.
            mRecyclerView.layoutManager = layoutManager
            mRecyclerView.adapter = channelAdapter
        return mRecyclerView
    }

    /**
     * Needs onCreateView to have run first, because configureRecyclerView reads the lateinit
     * mRecyclerView. If layoutManager is still null, nothing is saved or restored.
     */
    fun notifyDataSetChanged() {
        channelAdapter.notifyDataSetChanged()
        // Reconfiguring after the notify replaces the layout manager as well as refreshing the
        // rows; the scroll state is carried over to the new layout manager.
        val scrollState = layoutManager?.onSaveInstanceState()
        configureRecyclerView()
        // layoutManager now refers to the manager just created, so the saved state goes to the new
        // one.
        scrollState?.let { layoutManager?.onRestoreInstanceState(it) }
    }

    override fun onClick(v: View) {
        v.toString()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Android calls this only for configuration changes the activity handles itself without
        // being recreated.
        configureRecyclerView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getBoolean and getInt return false and 0 for keys that are missing. An
        // IllegalStateException is thrown only when there is no arguments bundle at all.
        arguments?.apply {
            useGridLayoutManager = getBoolean("use_grid_layout_manager")
            itemLayout = getInt("item_layout")
        } ?: run {
            throw IllegalStateException("Fragment needs to be initialized through the newInstance method")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // The view is inflated without attaching it to the container, and the cast throws if the
        // layout's root is not a RecyclerView.
        mRecyclerView = inflater.inflate(itemLayout, container, false) as RecyclerView
        // The list_item_margin dimension is applied in all four directions around each item.
        mRecyclerView.addItemDecoration(SpaceDecoration(
            resources.getDimensionPixelSize(R.dimen.list_item_margin),
            SpaceDecoration.Direction.TOP,
            SpaceDecoration.Direction.BOTTOM,
            SpaceDecoration.Direction.LEFT,
            SpaceDecoration.Direction.RIGHT
        ))
        // Forward item taps to the registered callbacks
        mRecyclerView.addOnItemTouchListener(RecyclerItemClickListener(activity) { _, position ->
            callbacks.onItemSelected(channelAdapter.getItem(position))
        })
        channelImageHeight = resources.getDimensionPixelSize(R.dimen.channel_image_height)
        // The fetcher is given only a height, taken from channel_image_height.
        imageFetcher = ImageFetcherHelper.getImageFetcher(requireActivity(), channelImageHeight)
        // The configured RecyclerView itself becomes the fragment's root view.
        return configureRecyclerView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (activatedPosition != ListView.INVALID_POSITION) {
            outState.putInt("activated_position", activatedPosition)
        }
    }
}
