/*
 * Shows programs and media buckets in a RecyclerView, with each row's layout chosen from the
 * item's runtime class. getItemViewType asks the layout selector for a layout id, and
 * onCreateViewHolder inflates that id and tags the view with its holder. onBindViewHolder then
 * fills the data-binding variables, indicators, image and long-press gesture. The list lives in an
 * AsyncListDiffer seeded in the constructor; set replaces it and the add variants append to its
 * current list, with stable ids taken from item hash codes.
 */
package fi.lanrovia.hbx.api.hal.data.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import com.google.android.displaybitmaps.util.ImageFetcher
import fi.lanrovia.hbx.api.client.BR
import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.client.ui.listener.PushGestureListener
import fi.lanrovia.hbx.api.hal.data.adapters.viewholders.MediaItemViewHolder
import tv.lanrovia.hyper.api.client.representation.Link
import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation
import tv.lanrovia.hyper.api.model.HalObjectInstantiator
import tv.lanrovia.hyper.api.model.common.HalResource
import tv.lanrovia.hyper.api.model.common.isAfterNow
import tv.lanrovia.hyper.api.model.common.isBeforeNow
import tv.lanrovia.hyper.api.model.xrtv.MediaBucket
import tv.lanrovia.hyper.api.model.xrtv.ProgramMedia

class ProgramMediaRVAdapter(mContext: Context, programItems: List<HalResource> = emptyList()) :
        RRRecyclerViewAdapter<ProgramMediaRVAdapter.ProgramViewHolder>(mContext), View.OnClickListener {

    /**
     * Every view lookup here tolerates its absence: the binding is null when the layout has no
     * data binding, and the logo and indicator views are used only through null checks.
     */
    class ProgramViewHolder(v: View, context: Context) : MediaItemViewHolder<HalResource>(v) {
        val v: View = v
        val binding = DataBindingUtil.bind<ViewDataBinding>(v)?.apply {
            setVariable(BR.context, context)
        }

        val ivLogo: ImageView? = v.findViewById(R.id.logo)
        private val favoriteIndicator = v.findViewById<View>(R.id.favorite_indicator)
        private val recordingIndicator = v.findViewById<View>(R.id.recording_indicator)
        private val recordingIndicatorPlayable = v.findViewById<View>(R.id.recording_indicator_playable)

        /**
         * Each holder loads its own Animation instance.
         */
        val blinkAnimation: Animation = AnimationUtils.loadAnimation(context, R.anim.blink)

        fun bind(item: HalResource) {
            super.bind(this, item)
            val media = item as ProgramMedia
            binding?.notifyChange()
            recordingIndicator?.let { r ->
                r.visibility = when {
                    media.isCurrentProgram && media.isFavoriteRecording -> {
                        r.startAnimation(blinkAnimation)
                        View.VISIBLE
                    }
                    media.mStartTime.isAfterNow() && media.isFavoriteRecording && !media.hasFavoriteSubscription() -> {
                        if (r.animation != null) {
                            r.animation.cancel()
                            r.animation = null
                        }
                        View.VISIBLE
                    }
                    else -> {
                        r.clearAnimation()
                        View.INVISIBLE
                    }
                }

            }

            // The favorite marker shows only for future programs with a favorite subscription, and
            // the playable marker only for finished programs that are recordings.
            favoriteIndicator?. visibility = if (media.mStartTime.isAfterNow() && media.hasFavoriteSubscription()) View.VISIBLE else View.INVISIBLE
            recordingIndicatorPlayable?.visibility = if (media.mStopTime.isBeforeNow() && media.isRecording) View.VISIBLE else View.INVISIBLE

        }

    }

    var mContext: Context = mContext
    private var channelImageFetcher: ImageFetcher? = null
    private val differ = AsyncListDiffer(this, diffCallback)

    init {
        differ.submitList(programItems)
        // The ids come from getItemId, which uses each item's hashCode.
        setHasStableIds(true)
    }

    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<HalResource>() {
            override fun areItemsTheSame(oldItem: HalResource, newItem: HalResource): Boolean {
                // Same item means same resource href; changed contents are detected through
                // hashCode.
                return oldItem.resourceHref == newItem.resourceHref
            }

            override fun areContentsTheSame(oldItem: HalResource, newItem: HalResource): Boolean {
                return oldItem.hashCode() == newItem.hashCode()
            }
        }
    }

    override fun onBindViewHolder(holder: ProgramViewHolder, position: Int) {
        holder.mediaItem = differ.currentList[position]
        var isMediaBucket = false

        // Anything that is not a ProgramMedia is bound as a bucket, using the bucket binding
        // variables and no activated state.
        if (holder.mediaItem is ProgramMedia) {
            val item = differ.currentList[position]
            holder.bind(item)
            holder.binding?.setVariable(BR.program, holder.mediaItem)
            holder.binding?.setVariable(BR.index, position)
            // Activated marks the program that is currently airing.
            holder.itemView.isActivated = (holder.mediaItem as? ProgramMedia)?.isCurrentProgram ?: false
        } else {
            isMediaBucket = true

            holder.binding?.setVariable(BR.bucket, holder.mediaItem)
            holder.binding?.setVariable(BR.bucketIndex, position)
            holder.itemView.isActivated = false
        }

        // Image loading runs only when the layout has a logo view and the base class provides an
        // image fetcher.
        if (holder.ivLogo != null && mImageFetcher != null) {
            // Cleared first so a recycled row does not keep the previous item's image while the
            // new one loads.
            holder.ivLogo.setImageDrawable(null)
            var posterLink: Link? = null
            var programMedia: ProgramMedia? = null
            if (holder.mediaItem is MediaBucket<*>) {
                val b = holder.mediaItem as MediaBucket<*>
                // A bucket uses the poster of its first top hit that has one; if none has a
                // poster, no program is picked for the channel-logo fallback.
                b.topHitList.firstOrNull { it?.posterLink != null }?.let { p ->
                    programMedia = p as ProgramMedia
                    p.posterLink?.let { posterLink = it }
                }
            } else {
                if (holder.mediaItem is ProgramMedia) {
                    programMedia = holder.mediaItem as ProgramMedia
                    posterLink = (holder.mediaItem as ProgramMedia).posterLink
                }
            }
            // With no poster and the channel-logo flag set, the channel logo is loaded uncropped
            // through the separate channel fetcher; with no poster and the flag unset, the view
            // stays empty.
            if (posterLink == null && mContext.resources.getBoolean(R.bool.uses_channel_logo_as_recording_poster)) {
                val channelById = channelMediaRepository.getChannelById(programMedia?.channelId)
                if (channelById != null) {
                    channelImageFetcher?.loadImage(channelById.channelLogoUri, holder.ivLogo, false)
                    holder.ivLogo.scaleType = ImageView.ScaleType.CENTER_INSIDE
                }
            } else {
                posterLink?.let { pl -> pl.href?.let {
                        mImageFetcher?.loadImage(it, holder.ivLogo)
                        holder.ivLogo.scaleType = ImageView.ScaleType.CENTER_CROP
                    }
                }
            }
        }

        // The listener is set to null otherwise, because a recycled view may still carry a push
        // listener from an earlier program row.
        if (mContext.resources.getBoolean(R.bool.enable_push_gesture) && !isMediaBucket) {
            holder.itemView.setOnLongClickListener(PushGestureListener(mContext, holder.itemView, holder.mediaItem))
        } else {
            holder.itemView.setOnLongClickListener(null)
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProgramViewHolder {
        val view = mInflater.inflate(viewType, parent, false)
        val mh = ProgramViewHolder(view, mContext)
        view.setOnClickListener(this)
        view.tag = mh
        return mh
    }

    constructor(context: Context) : this(context, emptyList())

    override fun set(halResources: List<HalResource>) {
        differ.submitList(halResources)
    }

    override fun add(halResources: List<HalResource>) {
        val newList = differ.currentList + halResources
        differ.submitList(newList)
    }

    override fun addFromReadableRepresentation(readableRepresentations: List<ReadableRepresentation>) {
        // The differ's current list only changes once a diff completes, so all items are collected before submitting
        var newList: List<HalResource> = differ.currentList
        for (r in readableRepresentations) {
            // Each representation must yield a ProgramMedia, or the cast throws.
            val programMedia = HalObjectInstantiator.getObjectFromReadableRepresentation(r) as ProgramMedia
            newList = newList + programMedia
        }
        differ.submitList(newList)
    }

    fun setChannelImageFetcher(channelImageFetcher: ImageFetcher?) {
        // Used only for the channel-logo fallback in onBindViewHolder; while it is null, that
        // fallback loads nothing.
        this.channelImageFetcher = channelImageFetcher
    }

    fun getItem(position: Int): HalResource {
        return differ.currentList[position]
    }

    override fun getItemCount(): Int {
        return differ.currentList.size
    }

    override fun getItemId(position: Int): Long {
        return differ.currentList[position].hashCode().toLong()
    }

    override fun getItemViewType(position: Int): Int {
        val halResource = differ.currentList[position]
        // The returned value is a layout resource id, which onCreateViewHolder inflates directly.
        return mMediaLayoutSelector.getLayout(halResource.javaClass)
    }

}
