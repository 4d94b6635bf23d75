/*
 * Shows playback sessions in a RecyclerView, drawing each session's media as either a recording
 * card or a VOD card with a progress bar for how far the session has played. The list keeps only
 * Session items, because add and set filter out every other resource before refreshing the view.
 * The class of a session's media picks the view type, and onCreateViewHolder turns that type back
 * into a holder class through the selector in the companion object. Binding happens in two steps:
 * the holder's bind fills in the media details, then setProgress compares the session's position
 * with the media duration. initAdapter must run before VOD cards are bound, because the lateinit
 * VOD image fetcher is read in every VOD bind.
 */
package fi.lanrovia.hbx.api.hal.data.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

import com.google.android.displaybitmaps.util.ImageFetcher

import fi.lanrovia.hbx.api.client.BR
import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.client.ui.listener.PushGestureListener
import fi.lanrovia.hbx.api.hal.data.adapters.viewholders.MediaItemViewHolder
import fi.lanrovia.hbx.api.hal.data.adapters.viewholders.MediaLayoutSelector
import fi.lanrovia.hbx.api.hal.data.adapters.viewholders.MediaViewHolderSelector

import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation
import tv.lanrovia.hyper.api.model.common.HalResource
import tv.lanrovia.hyper.api.model.common.totalSeconds
import tv.lanrovia.hyper.api.model.xrtv.RecordingProgramMedia
import tv.lanrovia.hyper.api.model.xrtv.Session
import tv.lanrovia.hyper.api.model.xrtv.VodMedia

class SessionsRVAdapter : RRRecyclerViewAdapter<MediaItemViewHolder<HalResource>>, View.OnClickListener {
    /**
     * Holds only Session objects, since the constructor, add and set admit nothing else; getItem,
     * getItemId and getItemViewType all cast entries to Session.
     */
    private var items: List<HalResource>
    private lateinit var mVodImageFetcher: ImageFetcher
    private val context: Context
    private var playButtonClickListener: PlayButtonClickListener? = null
    /**
     * Read once at construction and used only by VOD cards, while recording cards read the same
     * resource again on every bind.
     */
    private val pushGestureEnabled: Boolean

    constructor(mContext: Context, mItems: List<Session> = emptyList()) : super(mContext) {
        this.items = mItems
        this.context = mContext
        this.pushGestureEnabled = mContext.resources.getBoolean(R.bool.enable_push_gesture)
        // Stable IDs depend on getItemId returning the same value for the same session across
        // refreshes.
        setHasStableIds(true)
    }

    override fun add(halResources: List<HalResource>) {
        // If every resource is a Session, the list is appended as it is; otherwise only the
        // sessions are kept, so [Session, VodMedia, Session] adds two items.
        if(halResources.all { x -> x is Session })
            this.items = this.items.plus(halResources)
        else
            this.items = this.items.plus(halResources.filterIsInstance<Session>())

        // The whole list is refreshed because no inserted positions are tracked.
        notifyDataSetChanged()
    }

    /**
     * Replaces the list instead of appending to it; an empty input clears the adapter.
     */
    override fun set(halResources: List<HalResource>) {
        if(halResources.all { x -> x is Session })
            this.items = halResources
        else
            this.items = halResources.filterIsInstance<Session>()

        this.notifyDataSetChanged()
    }

    /**
     * The items are left unchanged by this call.
     */
    override fun addFromReadableRepresentation(readableRepresentations: List<ReadableRepresentation>) {
        // Not implemented.
    }

    /**
     * The cast throws ClassCastException if an entry is not a Session.
     */
    fun getItem(position: Int): Session {
        return this.items[position] as Session
    }


    override fun getItemCount(): Int {
        return this.items.size
    }

    override fun getItemId(position: Int): Long {
        // Uses the hash of the session's resource link, so two sessions whose links hash alike
        // share an ID; a session without a link uses its position, and that ID changes if the item
        // moves.
        return (this.items[position] as Session).resourceLink?.hashCode()?.toLong() ?: position.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        val mediaClass = (this.items[position] as Session).media?.javaClass

        // A session without media gets view type 0.
        return if (mediaClass != null) mMediaLayoutSelector.getType(mediaClass) else 0
    }

    fun initAdapter(mediaLayoutSelector: MediaLayoutSelector, imageFetcher: ImageFetcher, vodImageFetcher: ImageFetcher?) {
        super.initAdapter(mediaLayoutSelector, imageFetcher)
        // requireNotNull throws IllegalArgumentException when no VOD fetcher is given, even though
        // the parameter is nullable.
        this.mVodImageFetcher = requireNotNull(vodImageFetcher)
    }

    override fun onBindViewHolder(holder: MediaItemViewHolder<HalResource>, position: Int) {
        val currentItem = this.getItem(position)

        val media = currentItem.media
        // Sessions without media skip the media bind but still get their progress set.
        if(media != null)
            holder.bind(holder, media)

        // Any holder that is not a RecordingViewHolder is cast to VodViewHolder, so a third holder
        // type would throw here.
        if(holder is RecordingViewHolder<*>)
            holder.setProgress(currentItem)
        else
            (holder as VodViewHolder).setProgress(currentItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MediaItemViewHolder<HalResource> {
        // The layout and the holder class both come from the view type that getItemViewType
        // derived from the media class.
        val view = mInflater.inflate(mMediaLayoutSelector.getLayout(viewType), parent, false)
        @Suppress("UNCHECKED_CAST")
        val typeClass = mMediaLayoutSelector.getTypeClass(viewType) as Class<out MediaItemViewHolder<HalResource>>

        // The adapter is passed along because both holder classes are inner classes and need it as
        // their outer instance.
        val vh: MediaItemViewHolder<HalResource> = viewHolderSelector.getViewHolder(typeClass, this, view)

        view.setOnClickListener(this)
        // The tag lets the click handler get from the clicked view back to its holder.
        view.tag = vh

        return vh
    }

    fun setOnPlayClickListener(onClickListener: PlayButtonClickListener?) {
        // Passing null removes the listener, and play taps then do nothing.
        this.playButtonClickListener = onClickListener
    }

    inner class RecordingViewHolder<T: ViewDataBinding>(view: View) : MediaItemViewHolder<RecordingProgramMedia>(view) {
        private val playButton: ImageView? = view.findViewById<ImageView>(R.id.image_button_play)
        var binding: T? = null
        var ivLogo: ImageView? = null
        private val progressBar: ProgressBar?

        init {
            this.ivLogo = view.findViewById<View>(R.id.logo) as? ImageView

            // prepare data binding to have needed variables
            binding = DataBindingUtil.bind<T>(view)
            // The context variable is set once per holder, while program and index are set again
            // on each bind.
            binding?.setVariable(BR.context, this@SessionsRVAdapter.context)

            progressBar = view.findViewById(R.id.program_progress)

            view.findViewById<View>(R.id.program_poster_description)?.visibility = View.GONE

            // Taps that happen before any bind do nothing, because mediaItem is still null.
            this.playButton?.visibility = View.VISIBLE
            // A tap on the play button plays the recording through the play listener.
            this.playButton?.setOnClickListener { v -> mediaItem?.let { playButtonClickListener?.recordingButtonClicked(v, it) } }

        }

        override fun bind(vh: MediaItemViewHolder<RecordingProgramMedia>, item: RecordingProgramMedia) {
            super.bind(vh, item)

            vh.mediaItem = item

            binding?.setVariable(BR.program, item)
            binding?.setVariable(BR.index, bindingAdapterPosition)

            // Throws IllegalStateException if a holder of another type is passed in.
            check(vh is RecordingViewHolder<*>)

            if(vh.ivLogo != null && this@SessionsRVAdapter.mImageFetcher != null) {
                val posterLink = (vh.mediaItem as RecordingProgramMedia).posterLink
                // The placeholder goes in first so that a recycled view never shows the previous
                // recording's poster while the new one loads.
                vh.ivLogo?.setImageDrawable(ContextCompat.getDrawable(this@SessionsRVAdapter.context, R.drawable.image_placeholder))

                // There are three cases: with no poster and the channel-logo flag on, the
                // placeholder stays and is centered if the channel is known; with a poster, the
                // image is cropped and loaded; with no poster and the flag off, the placeholder
                // keeps its current scale type.
                when {
                    (posterLink == null && this@SessionsRVAdapter.context.resources.getBoolean(R.bool.uses_channel_logo_as_recording_poster)) -> {
                        // No poster: center the image when the recording's channel is known
                        if(channelMediaRepository.getChannelById((vh.mediaItem as RecordingProgramMedia).channelId) != null) {
                            vh.ivLogo?.scaleType = ImageView.ScaleType.CENTER
                        }
                    }
                    (posterLink != null) -> {
                        vh.ivLogo?.scaleType = ImageView.ScaleType.CENTER_CROP
                        this@SessionsRVAdapter.mImageFetcher?.loadImage(posterLink.href, vh.ivLogo)
                    }
                }
            }

            // When push gestures are off, the listener is cleared so that a recycled view does not
            // keep the previous item's long-click handler.
            if (this@SessionsRVAdapter.context.resources.getBoolean(R.bool.enable_push_gesture)) {
                val handler: PushGestureListener = PushGestureListener(this@SessionsRVAdapter.context, vh.itemView, item)

                vh.itemView.setOnLongClickListener(handler)
            } else {
                vh.itemView.setOnLongClickListener(null)
            }
        }

        fun setProgress(session: Session) {
            val progressBar = this.progressBar

            if(progressBar != null) {
                val recording = this.mediaItem
                val duration = recording?.duration

                // A missing duration sets max to 0. For example, with a duration of 3600 s and a
                // position of 900 s the bar is a quarter full.
                progressBar.max = if (duration != null) duration.totalSeconds().toInt() else 0
                progressBar.progress = session.position.totalSeconds().toInt()
                progressBar.visibility = View.VISIBLE
            }
        }
    }

    inner class VodViewHolder(view: View) : MediaItemViewHolder<VodMedia>(view) {
        private val playButton: ImageView?
        private val titleView: TextView?
        private val genreView: TextView?
        private val descriptionView: TextView?
        private val yearView: TextView?
        private val posterView: ImageView = view.findViewById<ImageView>(R.id.logo)!!
        private val progressBar: ProgressBar?

        init {
            this.titleView = view.findViewById(R.id.movie_poster_title)
            this.genreView = view.findViewById(R.id.movie_poster_genre)
            this.descriptionView = view.findViewById(R.id.movie_poster_description)
            this.yearView = view.findViewById(R.id.movie_poster_year)

            this.progressBar = view.findViewById(R.id.program_progress)

            this.playButton = view.findViewById(R.id.image_button_play)

            this.playButton?.visibility = View.VISIBLE
            this.playButton?.setOnClickListener { v -> mediaItem?.let { playButtonClickListener?.vodButtonClicked(v, it) } }
        }

        override fun bind(vh: MediaItemViewHolder<VodMedia>, item: VodMedia) {
            // Skips rebinding when the item is unchanged and the poster already has the fetcher's
            // height, which is set further down in this method.
            if(item == vh.mediaItem && (vh as VodViewHolder).posterView.layoutParams.height == this@SessionsRVAdapter.mVodImageFetcher.imageHeight)
                return

            super.bind(vh, item)

            vh as VodViewHolder

            // Stops if the holder has no media item after super.bind.
            val mediaItem = vh.mediaItem ?: return

            if(vh.titleView != null)
                vh.titleView?.text = mediaItem.title

            if(vh.genreView != null)
                vh.genreView?.text = mediaItem.getMediaCategoriesString()

            if(vh.yearView != null) {
                // An empty year string hides the year view instead of showing a blank.
                if(mediaItem.yearString.isEmpty())
                    vh.yearView?.visibility = View.GONE
                else {
                    vh.yearView?.visibility = View.VISIBLE
                    vh.yearView?.setText(mediaItem.yearString)
                }
            }

            if(vh.descriptionView != null) {
                // The resource flag is passed to getShortDescription to choose what text is shown.
                vh.descriptionView?.text = mediaItem.getShortDescription(this@SessionsRVAdapter.context.resources.getBoolean(R.bool.vod_show_only_description))
            }

            // Push gesture handling
            if(this@SessionsRVAdapter.pushGestureEnabled) {
                // When the cached flag is off, this bind sets no long-click listener.
                val handler = PushGestureListener(this@SessionsRVAdapter.context, vh.itemView, vh.mediaItem)
                vh.itemView.setOnLongClickListener(handler)
            }

            val link = mediaItem.posterLink

            vh.posterView.let  {
                // The poster always takes the fetcher's size, which also feeds the skip check at
                // the top of bind.
                it.layoutParams.height = this@SessionsRVAdapter.mVodImageFetcher.imageHeight
                it.layoutParams.width = this@SessionsRVAdapter.mVodImageFetcher.imageWidth

                // Only a wrap_content item width is replaced by the image width; a fixed width is
                // kept, and the height is always set to wrap_content.
                if(vh.itemView.layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT)
                    vh.itemView.layoutParams.width = this@SessionsRVAdapter.mVodImageFetcher.imageWidth

                vh.itemView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }

            // Sets the image view bitmap.
            if (link != null)
                vh.posterView.let {
                    this@SessionsRVAdapter.mVodImageFetcher.loadImage(link.href, vh.posterView)
                }
            else
                vh.posterView.let {
                    // Posters without a link show the placeholder, so a recycled view does not
                    // keep an older bitmap.
                    it.setImageDrawable(ContextCompat.getDrawable(this@SessionsRVAdapter.context, R.drawable.image_placeholder))
                }
        }

        fun setProgress(session: Session) {
            val progressBar = this.progressBar

            if(progressBar != null) {
                val vod = this.mediaItem
                val duration = vod?.duration

                progressBar.max = if (duration != null) duration.totalSeconds().toInt() else 0
                // Same rule as the recording holder: max is the media duration in seconds, or 0
                // when it is unknown, and progress is the session position in seconds.
                progressBar.progress = session.position.totalSeconds().toInt()
                progressBar.visibility = View.VISIBLE
            }

        }
    }

    companion object {
        val TAG = "VodMediaRVAdapter"

        /**
         * Shared by all adapter instances, it maps each media class to the holder class that
         * onCreateViewHolder builds for it.
         */
        private val viewHolderSelector: MediaViewHolderSelector = MediaViewHolderSelector()
            .addClassView(VodMedia::class.java, VodViewHolder::class.java)
            .addClassView(RecordingProgramMedia::class.java, RecordingViewHolder::class.java)

    }
}
