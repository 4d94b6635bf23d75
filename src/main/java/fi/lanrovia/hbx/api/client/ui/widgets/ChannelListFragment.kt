/*
 * Lists channels in a RecyclerView and reports the tapped channel to the hosting activity through
 * ChannelListCallbacks. onAttach requires the activity to implement that interface. onCreate
 * builds the image fetcher, and onCreateView sets up the list, its layout manager and decorations
 * before calling init(). init() creates the adapter and starts ChannelListLifecycleCollector in
 * the view lifecycle scope. onPause and onResume call the adapter's detach and attach hooks
 * directly.
 */
package fi.lanrovia.hbx.api.client.ui.widgets

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.displaybitmaps.util.ImageFetcher
import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.client.datasource.ChannelMediaRVAdapter
import fi.lanrovia.hbx.api.client.util.ImageFetcherHelper
import fi.lanrovia.hbx.api.client.util.spacers.HorizontalSpacer
import fi.lanrovia.hbx.api.client.util.spacers.SpaceDecoration
import fi.lanrovia.hbx.api.hal.ui.DataAccessFragment
import kotlinx.coroutines.launch
import tv.lanrovia.hyper.api.model.xrtv.ChannelMedia

class ChannelListFragment : DataAccessFragment(R.layout.fragment_rv_channel_list),
    View.OnClickListener {

    /**
     * Set in onCreateView. onHiddenChanged, onPause and onResume read it and throw
     * UninitializedPropertyAccessException if they run before a view was created.
     */
    lateinit var mrvListViewLiveTV: RecyclerView

    lateinit var mChannelImageFetcher: ImageFetcher

    private var channelAdapter: ChannelMediaRVAdapter? = null

    private var callbacks: ChannelListCallbacks? = null

    lateinit var mChannelLayoutManager: LinearLayoutManager

    /**
     * Needs mChannelImageFetcher from onCreate and mrvListViewLiveTV from onCreateView, which is
     * why onCreateView calls it last.
     */
    override fun init() {
        super.init()
        val adapter =
            ChannelMediaRVAdapter(
                requireActivity(),
                R.layout.channel_item_top_poster_tall,
                mChannelImageFetcher
            ).apply {
                setOnClickListener(this@ChannelListFragment)
                // Highlight selection is turned on here and not in ChannelListComponent's adapter.
                setEnableHighlightSelection(true)
            }

        // The collector runs in the view's lifecycleScope and is cancelled when the fragment's
        // view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {

            ChannelListLifecycleCollector(adapter, this@ChannelListFragment).collect()
        }

        channelAdapter = adapter

        mrvListViewLiveTV.adapter = channelAdapter
    }

    /**
     * A host activity that lacks ChannelListCallbacks fails at attach time, with a clearer message
     * than the bare cast error.
     */
    override fun onAttach(activity: Context) {
        super.onAttach(activity)
        callbacks =
            try {
                activity as ChannelListCallbacks
            } catch (e: ClassCastException) {
                throw ClassCastException("Activity must implement ChannelListCallbacks.")
            }
    }

    override fun onClick(v: View) {
        // With this nullable cast a null tag is skipped, but a non-null tag of another type throws
        // ClassCastException.
        val holder = v.tag as ChannelMediaRVAdapter.ChannelViewHolder?
        holder?.let {
            val channelMedia = holder.channelMedia
            if (channelMedia != null) {
                callbacks?.onChannelItemSelected(channelMedia)
            }
            // The scroll happens even when the holder has no channel, putting the tapped item
            // default_gap pixels from the list start.
            mChannelLayoutManager.scrollToPositionWithOffset(
                holder.layoutPosition,
                resources.getDimensionPixelSize(R.dimen.default_gap)
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val imageWidth =
            resources.getDimensionPixelSize(R.dimen.channel_image_width)
        val imageHeight =
            resources.getDimensionPixelSize(R.dimen.channel_image_height)
        mChannelImageFetcher =
            ImageFetcherHelper.getImageFetcher(
                requireActivity(), imageWidth,
                imageHeight
            )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Set up the RecyclerView
        super.onCreateView(
            inflater,
            container,
            savedInstanceState
        )
            ?.let { theView ->

                mrvListViewLiveTV = theView.findViewById<RecyclerView>(R.id.hlist_live_tv)!!

                mChannelLayoutManager =
                    LinearLayoutManager(activity).apply {
                        // The orientation comes from an integer resource, so resource qualifiers
                        // choose between LinearLayoutManager.HORIZONTAL (0) and VERTICAL (1).
                        orientation = resources.getInteger(R.integer.channel_list_orientation)

                    }
                mrvListViewLiveTV.layoutManager = mChannelLayoutManager

                mrvListViewLiveTV.addItemDecoration(HorizontalSpacer(
                        resources.getDimensionPixelSize(R.dimen.horizontal_list_padding_left)
                    )
                )

                mrvListViewLiveTV.addItemDecoration(SpaceDecoration(
                        resources.getDimensionPixelSize(R.dimen.list_item_margin)
                    )
                )

                // Each new view gets a new adapter and a new collector, because init runs on every
                // onCreateView.
                init()

                return theView
            } ?: return null
    }

    /**
     * Callbacks are cleared in onDestroy, not onDetach, so the reference lasts until the fragment
     * is destroyed.
     */
    override fun onDestroy() {
        callbacks = null
        super.onDestroy()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The RecyclerView follows the fragment's hidden state on show/hide transactions.
        mrvListViewLiveTV.visibility = if (hidden) View.GONE else View.VISIBLE
    }

    override fun onPause() {
        super.onPause()
        // The adapter's detach hook is called manually on pause and paired with the attach call in
        // onResume.
        channelAdapter?.onDetachedFromRecyclerView(mrvListViewLiveTV)
    }

    override fun onResume() {
        super.onResume()

        channelAdapter?.onAttachedToRecyclerView(mrvListViewLiveTV)
    }

    /**
     * The hosting activity must implement this, and only items with a non-null channel reach it.
     */
    interface ChannelListCallbacks {
        fun onChannelItemSelected(channelMedia: ChannelMedia)
    }

    companion object
}
