/*
 * Base RecyclerView adapter for HAL media lists. It holds an image fetcher, a click listener, an
 * inflater and a layout selector, and it gets the channel media repository lazily through Koin.
 * initAdapter replaces the selector and the fetcher before binding starts. Only the EMPTY_VIEW
 * type can be created here and any other type throws, so an adapter that shows real items must
 * override view creation and view typing. onClick finds the holder through the clicked view's tag
 * and passes a Media or MediaBucket item to the listener with its layout position.
 */
package fi.lanrovia.hbx.api.hal.data.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.google.android.displaybitmaps.util.ImageFetcher

import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.hal.data.ChannelMediaRepository
import fi.lanrovia.hbx.api.hal.data.adapters.viewholders.MediaItemViewHolder
import fi.lanrovia.hbx.api.hal.data.adapters.viewholders.MediaLayoutSelector
import fi.lanrovia.hbx.api.hal.tasks.ReadableRepresentationAdapter

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation
import tv.lanrovia.hyper.api.model.common.HalResource
import tv.lanrovia.hyper.api.model.xrtv.Media
import tv.lanrovia.hyper.api.model.xrtv.MediaBucket

abstract class RRRecyclerViewAdapter<VH : MediaItemViewHolder<*>>(context: Context) : RecyclerView.Adapter<VH>(), ReadableRepresentationAdapter,
    KoinComponent {

    class EmptyViewHolder(itemView: View) : MediaItemViewHolder<HalResource>(itemView)

    var mImageFetcher: ImageFetcher? = null
    var mOnClickListener: OnItemClickListener? = null
    var mInflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * The Lazy delegate defers the Koin lookup until channelMediaRepository is first read.
     */
    private val channelMediaRepositoryLazy: Lazy<ChannelMediaRepository> = inject<ChannelMediaRepository>()
    val channelMediaRepository: ChannelMediaRepository by channelMediaRepositoryLazy

    /**
     * All instances start with the same shared companion selector until initAdapter replaces it.
     */
    var mMediaLayoutSelector: MediaLayoutSelector = defaultLayoutSelector

    override fun getItemViewType(position: Int): Int {
        // Every position gets the selector's default layout until a subclass overrides this.
        return mMediaLayoutSelector.defaultLayoutResource
    }

    /**
     * Every position reports id 0.
     */
    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun initAdapter(mediaLayoutSelector: MediaLayoutSelector?, imageFetcher: ImageFetcher?) {
        // A null selector gets a new MediaLayoutSelector, not the shared default.
        mMediaLayoutSelector = mediaLayoutSelector ?: MediaLayoutSelector()
        this.mImageFetcher = imageFetcher
    }

    /**
     * Does nothing in the base class.
     */
    override fun addFromReadableRepresentation(readableRepresentations: List<ReadableRepresentation>) {
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        if (viewType == EMPTY_VIEW) {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.empty_view, parent, false)
            return EmptyViewHolder(v) as VH
        } else {
            throw IllegalArgumentException("Only type empty view is supported")
        }
    }

    open fun onClick(v: View) {
        // The tag is either the view holder itself or a view tagged with it.
        val holder: MediaItemViewHolder<HalResource> =
            if (v.tag is MediaItemViewHolder<*>) v.tag as MediaItemViewHolder<HalResource> else (v.tag as View).tag as MediaItemViewHolder<HalResource>

        // Items that are neither Media nor MediaBucket, or a null listener, produce no callback.
        if (holder.mediaItem is Media) {
            mOnClickListener?.onMediaItemClick(v, holder.mediaItem as Media, holder.layoutPosition)
        } else if (holder.mediaItem is MediaBucket<*>) {
            mOnClickListener?.onBucketItemClick(v, holder.mediaItem as MediaBucket<*>, holder.layoutPosition)
        }
    }

    fun setOnClickListener(adapterOnClickListener: OnItemClickListener?) {
        mOnClickListener = adapterOnClickListener
    }

    interface OnItemClickListener {
        fun onMediaItemClick(v: View, item: Media, layoutPosition: Int)
        fun onBucketItemClick(v: View, item: MediaBucket<*>, layoutPosition: Int)
    }

    companion object {
        /**
         * View type for the empty placeholder, inflated from R.layout.empty_view.
         */
        const val EMPTY_VIEW = 1000
        private val defaultLayoutSelector = MediaLayoutSelector()
    }

}
