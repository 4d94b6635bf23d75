/*
 * Adapter for a mixed list of recordings and media buckets. Each item is bound by data binding
 * into a layout that the selector picks by the item's class. Items come in through add, set or
 * addFromReadableRepresentation, and each call rebinds the whole list. Only
 * addFromReadableRepresentation drops recordings that have nothing playable. Binding fills in
 * program or bucket variables, a watch progress bar, a poster or channel logo, and an optional
 * long-press push. Registering a data observer also subscribes to channel set changes so that
 * logos refresh, and unregistering removes that subscription.
 */
package fi.lanrovia.hbx.api.hal.data.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

import com.google.android.displaybitmaps.util.ImageFetcher

import fi.lanrovia.hbx.api.client.BR
import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.client.ui.listener.PushGestureListener
import fi.lanrovia.hbx.api.hal.data.ChannelMediaRepository
import fi.lanrovia.hbx.api.hal.data.adapters.viewholders.MediaItemViewHolder

import org.koin.core.component.KoinComponent

import tv.lanrovia.hyper.api.client.representation.Link
import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation
import tv.lanrovia.hyper.api.model.HalObjectInstantiator
import tv.lanrovia.hyper.api.model.common.HalResource
import tv.lanrovia.hyper.api.model.common.totalSeconds
import tv.lanrovia.hyper.api.model.xrtv.MediaBucket
import tv.lanrovia.hyper.api.model.xrtv.RecordingProgramMedia

class RecordingsMediaRVAdapter : RRRecyclerViewAdapter<RecordingsMediaRVAdapter.ViewHolder<ViewDataBinding>>, ChannelMediaRepository.ChannelSetChangedListener, View.OnClickListener,
    KoinComponent {

    class ViewHolder<T : ViewDataBinding>(itemView: View, context: Context) : MediaItemViewHolder<HalResource>(itemView) {
        /**
         * This is null when the layout has no logo view or that view isn't an ImageView, and in
         * that case binding skips images.
         */
        var ivLogo: ImageView? = itemView.findViewById<View>(R.id.logo) as? ImageView
        val pbProgress: ProgressBar? = itemView.findViewById(R.id.program_progress)
        var binding: T? = DataBindingUtil.bind(itemView)

        init {
            // setVariable returns false and does nothing when the layout declares no variable with
            // that id.
            binding?.setVariable(BR.context, context)
        }
    }

    /**
     * This is a new mutable copy of the constructor list, so later changes don't touch the
     * caller's list.
     */
    private val recordingItems: MutableList<HalResource>
    private var channelImageFetcher: ImageFetcher? = null
    /**
     * The context is used for resource flags, for view holders and for the long-press listener.
     */
    private val context: Context

    constructor(context: Context) : this(context, ArrayList<HalResource>())

    constructor(context: Context, recordingItems: List<HalResource>) : super(context) {
        this.recordingItems = recordingItems.toMutableList()
        this.context = context
    }

    fun setChannelImageFetcher(channelImageFetcher: ImageFetcher) {
        this.channelImageFetcher = channelImageFetcher
    }

    /**
     * Appends after the existing items, while set replaces them.
     */
    override fun add(halResources: List<HalResource>) {
        val recordings = halResources.filterIsInstance<HalResource>()
        recordingItems.addAll(recordings)
        notifyDataSetChanged()
    }

    override fun addFromReadableRepresentation(readableRepresentations: List<ReadableRepresentation>) {
        for (readableRepresentation in readableRepresentations) {
            // The cast throws ClassCastException if a representation doesn't produce a
            // HalResource.
            val recording = HalObjectInstantiator.getObjectFromReadableRepresentation(readableRepresentation) as HalResource
            // Recordings without anything playable are skipped.
            if (recording is RecordingProgramMedia) {
                if (recording.hasPlayable()) {
                    recordingItems.add(recording)
                }
            } else {
                recordingItems.add(recording)
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Replaces the entire contents, so an empty list clears the adapter.
     */
    override fun set(halResources: List<HalResource>) {
        recordingItems.clear()
        recordingItems.addAll(halResources)
        notifyDataSetChanged()
    }

    /**
     * Same value as getItemCount.
     */
    val count: Int
        get() = recordingItems.size

    fun getItem(position: Int): HalResource {
        return recordingItems[position]
    }

    override fun getItemCount(): Int {
        return recordingItems.size
    }

    /**
     * Every position reports id 0, as in the base adapter.
     */
    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder<ViewDataBinding> {
        // The viewType is a layout resource id from getItemViewType, and it is inflated directly.
        val v = mInflater.inflate(viewType, parent, false)

        val viewHolder = ViewHolder<ViewDataBinding>(v, context)
        // The row and its optional play button both route to onClick.
        v.setOnClickListener(this)

        val playImageButton = v.findViewById<View>(R.id.image_button_play)
        playImageButton?.let {
            // The play button's tag is the row, and the row's tag is the holder; onClick follows
            // these two steps to find the holder.
            it.tag = v
            playImageButton.setOnClickListener(this)
        }
        v.tag = viewHolder
        return viewHolder
    }

    override fun onBindViewHolder(holder: ViewHolder<ViewDataBinding>, position: Int) {
        val recording = recordingItems[position]
        // The item is stored so that onClick and the image logic below can read it.
        holder.mediaItem = recording

        var isRecordingItem = false
        if (recording is RecordingProgramMedia) {
            isRecordingItem = true
            holder.binding?.setVariable(BR.program, recording)
            holder.binding?.setVariable(BR.index, position)
            holder.pbProgress?.let {pbProgress ->
                if (recording.sessions.isNotEmpty()) {
                    pbProgress.max = recording.duration.totalSeconds().toInt()
                    pbProgress.progress = recording.sessions.first().position.totalSeconds().toInt()
                    pbProgress.visibility = View.VISIBLE
                } else {
                    pbProgress.visibility = View.GONE
                }

            }
        } else {
            // Any item that isn't a RecordingProgramMedia is bound as a bucket.
            holder.binding?.setVariable(BR.bucket, recording)
            holder.binding?.setVariable(BR.bucketIndex, position)
        }
        if (holder.ivLogo != null && mImageFetcher != null) {
            // Clearing first keeps a recycled row from showing the previous item's image while the
            // new one loads or when none loads.
            holder.ivLogo!!.setImageDrawable(null)
            var posterLink: Link? = null
            // For buckets, the poster of the first top hit that has one is used; if none has a
            // poster, the image stays empty.
            if (holder.mediaItem is MediaBucket<*>) {
                val bucket = holder.mediaItem as MediaBucket<*>

                // Find first top hit with a poster.
                for (media in bucket.topHitList) {
                    if (media?.posterLink != null) {
                        posterLink = media.posterLink
                        break
                    }
                }

                holder.ivLogo!!.scaleType = ImageView.ScaleType.CENTER_CROP
                if (posterLink != null) {
                    mImageFetcher?.loadImage(posterLink.href, holder.ivLogo)
                }
            } else {
                // This cast assumes every non-bucket item is a RecordingProgramMedia; any other
                // type throws here.
                posterLink = (holder.mediaItem as RecordingProgramMedia).posterLink
                // Without a poster, and only when this resource flag is set, the channel logo is
                // loaded centered through the separate channel fetcher. Nothing loads if the
                // channel isn't found.
                if (posterLink == null && context.resources.getBoolean(R.bool.uses_channel_logo_as_recording_poster)) {
                    val channel = channelMediaRepository.getChannelById((holder.mediaItem as RecordingProgramMedia).channelId)
                    channel?.let {
                        if (holder.ivLogo != null) {
                            holder.ivLogo!!.scaleType = ImageView.ScaleType.CENTER
                        }
                        channelImageFetcher?.loadImage(channel.channelLogoUri, holder.ivLogo)
                    }
                } else if (posterLink != null) {
                    if (holder.ivLogo != null) {
                        holder.ivLogo!!.scaleType = ImageView.ScaleType.CENTER_CROP
                    }
                    mImageFetcher?.loadImage(posterLink.href, holder.ivLogo)
                }
            }
        }
        // Long press is attached only to recordings, and only when the flag is on. Otherwise it is
        // cleared so a recycled row doesn't keep an earlier listener.
        if (context.resources.getBoolean(R.bool.enable_push_gesture) && isRecordingItem) {
            holder.itemView.setOnLongClickListener(PushGestureListener(context, holder.itemView, recording))
        } else {
            holder.itemView.setOnLongClickListener(null)
        }
    }

    override fun getItemViewType(position: Int): Int {
        val recording = recordingItems[position]
        // The item's runtime class picks the layout, and that layout id is the view type
        // onCreateViewHolder inflates.
        return mMediaLayoutSelector.getLayout(recording.javaClass)
    }

    override fun onChannelsUpdated() {
        // A full rebind, so rows that use channel logos pick up the new channel data.
        notifyDataSetChanged()
    }

    override fun registerAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
        super.registerAdapterDataObserver(observer)
        // Each observer registration also registers this adapter with the repository, and the
        // unregister below mirrors it.
        channelMediaRepository.registerChannelSetChangedListener(this)
    }

    override fun unregisterAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
        super.unregisterAdapterDataObserver(observer)
        channelMediaRepository.unregisterChannelSetChangedListener(this)
    }

}
