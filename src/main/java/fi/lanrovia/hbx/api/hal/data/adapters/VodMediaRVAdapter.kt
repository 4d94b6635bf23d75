/*
 * Shows video-on-demand media items and media buckets in a RecyclerView, with each row's layout
 * and holder class chosen by the item's runtime class. All items live in an AsyncListDiffer: add
 * and addFromReadableRepresentation append to its current list, set replaces it, and diffCallback
 * decides which rows moved or changed. onCreateViewHolder maps a view type to a layout through
 * mMediaLayoutSelector and to a holder class through viewHolderSelector. Each holder's bind
 * returns early when the row already shows the same item at the current image size; otherwise it
 * fills the optional text views, sizes the poster from mImageFetcher and loads it.
 */
package fi.lanrovia.hbx.api.hal.data.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import com.google.common.base.Strings
import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.client.ui.listener.PushGestureListener
import fi.lanrovia.hbx.api.hal.data.StringService
import fi.lanrovia.hbx.api.hal.data.adapters.viewholders.MediaItemViewHolder
import fi.lanrovia.hbx.api.hal.data.adapters.viewholders.MediaViewHolderSelector
import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation
import tv.lanrovia.hyper.api.model.HalObjectInstantiator
import tv.lanrovia.hyper.api.model.common.HalResource
import tv.lanrovia.hyper.api.model.common.totalSeconds
import tv.lanrovia.hyper.api.model.xrtv.MediaBucket
import tv.lanrovia.hyper.api.model.xrtv.VodMedia

/**
 * The adapter registers itself as the click listener of every item view it creates.
 */
class VodMediaRVAdapter(mContext: Context) : RRRecyclerViewAdapter<MediaItemViewHolder<HalResource>>(mContext), View.OnClickListener {

    private val context: Context = mContext
    /**
     * Every read of the items goes through differ.currentList. Submissions are diffed off the main
     * thread, and the resulting updates are posted to this adapter.
     */
    private val differ: AsyncListDiffer<HalResource> = AsyncListDiffer(this, diffCallback)
    /**
     * Read once at construction. When true, bind attaches a long-press PushGestureListener to each
     * row.
     */
    private val pushGestureEnabled: Boolean = mContext.resources.getBoolean(R.bool.enable_push_gesture)

    init {
        // Ids come from getItemId, so RecyclerView can keep matching rows to views across list
        // changes.
        setHasStableIds(true)
    }

    override fun onBindViewHolder(holder: MediaItemViewHolder<HalResource>, position: Int) {
        // The holder is passed as its own first argument, and each bind casts it back to its
        // concrete holder type.
        holder.bind(holder, getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MediaItemViewHolder<HalResource> {
        val view = mInflater.inflate(mMediaLayoutSelector.getLayout(viewType), parent, false)
        val clazz = mMediaLayoutSelector.getTypeClass(viewType) as Class<out MediaItemViewHolder<HalResource>>
        // The holder class comes from the layout selector for this viewType and is resolved to a
        // constructor through viewHolderSelector.
        val viewHolder: MediaItemViewHolder<*> = viewHolderSelector.getViewHolder(clazz, this, view)
        view.setOnClickListener(this)
        // The tag lets a click on the view be traced back to its holder.
        view.tag = viewHolder
        return viewHolder as MediaItemViewHolder<HalResource>
    }

    override fun add(halResources: List<HalResource>) {
        // A new list instance is built from the current items plus the new ones. AsyncListDiffer
        // ignores a submission of the list instance it already holds.
        differ.submitList(differ.currentList + halResources)
    }

    override fun addFromReadableRepresentation(readableRepresentations: List<ReadableRepresentation>) {
        val resources = ArrayList<HalResource>()
        for (readableRepresentation in readableRepresentations) {
            // A null result from the instantiator stays null here and is dropped below. For
            // example, three representations of which one is neither VodMedia nor MediaBucket
            // append two items.
            var resource: HalResource? = HalObjectInstantiator.getObjectFromReadableRepresentation(readableRepresentation) as HalResource?
            // Only media items and buckets are shown by this adapter
            if (resource !is VodMedia && resource !is MediaBucket<*>) {
                resource = null
            }
            if (resource != null) {
                resources.add(resource)
            }
        }
        // Appends in the same way as add. When nothing matched, a copy of the current list is
        // still submitted.
        differ.submitList(differ.currentList + resources)
    }

    fun getItem(position: Int): HalResource {
        // position must lie in 0 until getItemCount(); anything else throws
        // IndexOutOfBoundsException.
        return differ.currentList[position]
    }

    override fun getItemCount(): Int {
        return differ.currentList.size
    }

    override fun getItemId(position: Int): Long {
        val resource = differ.currentList[position]
        // The id is the resourceLink hash if there is one, else a bucket's mediaLink hash (0 when
        // that link is null), else the position. For example, a link-less VodMedia at position 4
        // gets id 4.
        return if (resource.resourceLink != null) {
            (if (resource.resourceLink != null) resource.resourceLink.hashCode() else 0).toLong()
        } else if (resource is MediaBucket<*>) {
            (if (resource.mediaLink != null) resource.mediaLink.hashCode() else 0).toLong()
        } else {
            position.toLong()
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The view type is derived from the item's runtime class, and onCreateViewHolder maps it
        // back to a layout and a holder class.
        return mMediaLayoutSelector.getType(differ.currentList[position].javaClass)
    }

    override fun set(halResources: List<HalResource>) {
        // Replaces the whole list, and the diff against the old list drives the row updates.
        differ.submitList(halResources)
    }

    internal inner class VodViewHolder(view: View) : MediaItemViewHolder<VodMedia>(view) {

        /**
         * The text views and the progress bar are nullable because a layout may lack them. The
         * poster view is required.
         */
        val titleView: TextView?
        val genreView: TextView?
        val descriptionView: TextView?
        val yearView: TextView?
        val posterView: ImageView
        val progressBar: ProgressBar?

        init {
            titleView = view.findViewById(R.id.movie_poster_title)
            genreView = view.findViewById(R.id.movie_poster_genre)
            descriptionView = view.findViewById(R.id.movie_poster_description)
            yearView = view.findViewById(R.id.movie_poster_year)
            // The !! throws at construction if the inflated layout has no logo view.
            posterView = view.findViewById(R.id.logo)!!
            progressBar = view.findViewById(R.id.program_progress)
        }

        override fun bind(vh: MediaItemViewHolder<VodMedia>, item: VodMedia) {
            // Skip rebinding when the same item is already laid out at the current image size
            when {
                // The early return needs both an equal item and a poster height equal to the
                // fetcher's current height. If the fetcher's height changes, say from 200 to 240,
                // the row is rebound and resized.
                item == vh.mediaItem -> {
                    val imageFetcher = mImageFetcher
                    if (imageFetcher != null && (vh as VodViewHolder).posterView.layoutParams.height == imageFetcher.imageHeight) {
                        return
                    }
                }
            }

            super.bind(vh, item)

            val holder = vh as VodViewHolder

            // The fields below are filled from holder.mediaItem as read after super.bind. If it is
            // null, nothing more is bound.
            val bindTarget = holder.mediaItem ?: return

            if (holder.titleView != null) {
                holder.titleView.text = bindTarget.title
            }

            if (holder.genreView != null) {
                holder.genreView.text = bindTarget.mediaCategoriesString
            }

            if (holder.yearView != null) {
                // An empty year hides the view, so the row keeps no blank gap.
                if (bindTarget.yearString.isEmpty()) {
                    holder.yearView.visibility = View.GONE
                } else {
                    holder.yearView.visibility = View.VISIBLE
                    holder.yearView.text = bindTarget.yearString
                }
            }

            if (holder.descriptionView != null)
                // A boolean resource decides which variant of the description getShortDescription
                // returns.
                holder.descriptionView.text = bindTarget.getShortDescription(context.resources.getBoolean(R.bool.vod_show_only_description))

            if (pushGestureEnabled) {
                // The listener is replaced on each bind so that it refers to the item now shown.
                holder.itemView.setOnLongClickListener(PushGestureListener(context, holder.itemView, holder.mediaItem))
            }

            val icon = bindTarget.posterLink

            val imageFetcher = mImageFetcher
            if (imageFetcher != null) {

                // The poster is sized before the image is loaded. An item view with wrap-content
                // width is pinned to the image width.
                holder.posterView.layoutParams.height = imageFetcher.imageHeight
                holder.posterView.layoutParams.width = imageFetcher.imageWidth

                if (holder.itemView.layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
                    holder.itemView.layoutParams.width = imageFetcher.imageWidth
                }

                // Without a poster link the placeholder drawable is shown. Without an image
                // fetcher the poster is left untouched.
                if (icon != null) {
                    imageFetcher.loadImage(icon.href, holder.posterView)
                } else {
                    holder.posterView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.image_placeholder))
                }
            }

            // This is the holder's own bar, which is the same view as vh's because
            // onBindViewHolder passes the holder as vh.
            if (progressBar != null) {
                when {
                    item.sessions.isNotEmpty() -> {
                        // Both values are whole seconds. For a 90-minute item with its first
                        // session at 45 minutes, max is 5400 and progress is 2700. With no
                        // sessions the bar is hidden.
                        progressBar.max = item.duration.totalSeconds().toInt()
                        // The !! throws if the first session entry is null.
                        progressBar.progress = item.sessions.first()!!.position.totalSeconds().toInt()
                        progressBar.visibility = View.VISIBLE
                    }
                    else -> progressBar.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Shows a MediaBucket: its name and count, plus genre, year, description and poster taken from
     * its first top hit.
     */
    internal inner class BucketViewHolder(view: View) : MediaItemViewHolder<HalResource>(view) {

        val titleView: TextView?
        val genreView: TextView?
        val descriptionView: TextView?
        val yearView: TextView?
        val countView: TextView?
        val posterView: ImageView

        init {
            titleView = view.findViewById(R.id.movie_poster_title)
            genreView = view.findViewById(R.id.movie_poster_genre)
            descriptionView = view.findViewById(R.id.movie_poster_description)
            yearView = view.findViewById(R.id.movie_poster_year)
            countView = view.findViewById(R.id.general_item_count)
            posterView = view.findViewById(R.id.logo)!!
        }

        override fun bind(holder: MediaItemViewHolder<HalResource>, resource: HalResource) {
            // Bridges the adapter's generic call to the bucket-typed bind. viewHolderSelector only
            // pairs this holder with MediaBucket, and any other resource would fail this cast.
            bind(holder as MediaItemViewHolder<MediaBucket<VodMedia>>, resource as MediaBucket<VodMedia>)
        }

        fun bind(vh: MediaItemViewHolder<MediaBucket<VodMedia>>, item: MediaBucket<VodMedia>) {
            // Skip rebinding when the same item is already laid out at the current image size
            when {
                item == vh.mediaItem -> {
                    val imageFetcher = mImageFetcher
                    // The cast goes through Any because the generic holder type cannot be cast to
                    // BucketViewHolder directly.
                    if (imageFetcher != null && (vh as Any as BucketViewHolder).posterView.layoutParams.height == imageFetcher.imageHeight) {
                        return
                    }
                }
            }

            // The base bind takes the HalResource-typed holder and item, hence the casts.
            super.bind(vh as MediaItemViewHolder<HalResource>, item as HalResource)

            val holder = vh as Any as BucketViewHolder

            if (holder.titleView != null) {
                // The bucket's name becomes the title, and a null item leaves the title null.
                holder.titleView.text = (holder.mediaItem as MediaBucket<*>?)?.name
            }

            // A first top hit, if any, must be a VodMedia. The genre, year, description and
            // poster below all come from it, and are left blank when there is none.
            val media = (holder.mediaItem!! as MediaBucket<*>).topHitList.firstOrNull() as VodMedia?

            if (holder.genreView != null) {
                holder.genreView.text = media?.mediaCategoriesString
                // The genre view is hidden when there is no top hit or its category string is null
                // or empty.
                holder.genreView.visibility = if (Strings.isNullOrEmpty(media?.mediaCategoriesString)) View.GONE else View.VISIBLE
            }

            if (holder.countView != null) {
                // For a count of 12 this reads 12 followed by a space and the localized
                // movie_group_count text.
                val countText = item.count.toString() + " " + StringService.getText(context, R.string.movie_group_count)
                holder.countView.text = countText
                holder.countView.visibility = if (Strings.isNullOrEmpty(countText)) View.GONE else View.VISIBLE
            }

            if (holder.yearView != null) {
                // Also true when the bucket has no top hit, since media is then null.
                if (media?.yearString.isNullOrEmpty()) {
                    holder.yearView.visibility = View.GONE
                } else {
                    holder.yearView.visibility = View.VISIBLE
                    holder.yearView.text = media?.yearString
                }
            }

            if (holder.descriptionView != null)
                // Without a top hit the text is set to null, which clears any text left from an
                // earlier bind.
                holder.descriptionView.text = media?.getShortDescription(context.resources.getBoolean(R.bool.vod_show_only_description))

            if (pushGestureEnabled) {
                // The gesture listener receives the bucket itself, not its top hit.
                holder.itemView.setOnLongClickListener(PushGestureListener(context, holder.itemView, holder.mediaItem))
            }

            val icon = media?.posterLink

            val imageFetcher = mImageFetcher
            if (imageFetcher != null) {

                // Sized the same way as in VodViewHolder.
                holder.posterView.layoutParams.height = imageFetcher.imageHeight
                holder.posterView.layoutParams.width = imageFetcher.imageWidth

                if (holder.itemView.layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
                    holder.itemView.layoutParams.width = imageFetcher.imageWidth
                }

                holder.posterView.layoutParams.height = imageFetcher.imageHeight

                // The placeholder is used when there is no top hit or the top hit has no poster
                // link.
                if (icon != null) {
                    imageFetcher.loadImage(icon.href, holder.posterView)
                } else {
                    holder.posterView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.image_placeholder))
                }
            }
        }
    }

    companion object {

        val TAG = "VodMediaRVAdapter"

        /**
         * Maps item classes to holder classes. The raw MediaBucket class covers buckets of every
         * element type.
         */
        private val viewHolderSelector = MediaViewHolderSelector()
                .addClassView(VodMedia::class.java, VodViewHolder::class.java)
                .addClassView(MediaBucket::class.java, BucketViewHolder::class.java)

        // Identity of an item for diffing: its resource link, else a bucket's media link
        private fun itemHashCode(resource: HalResource): Int {
            // The same key order as getItemId, but the last fallback is the object's own hashCode
            // rather than the position. Two buckets with no links both yield 0 and count as the
            // same item.
            return when {
                resource.resourceLink != null ->
                    if (resource.resourceLink != null)
                        resource.resourceLink.hashCode()
                    else 0
                resource is MediaBucket<*> ->
                    if (resource.mediaLink != null)
                        resource.mediaLink.hashCode()
                    else 0
                else -> {
                    resource.hashCode()
                }
            }
        }

        /**
         * Item identity is compared through itemHashCode. Contents are compared through the whole
         * object's hashCode, so any change to that hash makes the row rebind.
         */
        private val diffCallback = object : DiffUtil.ItemCallback<HalResource>() {
            override fun areContentsTheSame(oldItem: HalResource, newItem: HalResource): Boolean {
                return oldItem.hashCode() == newItem.hashCode()
            }

            override fun areItemsTheSame(oldItem: HalResource, newItem: HalResource): Boolean {
                return itemHashCode(oldItem) == itemHashCode(newItem)
            }
        }
    }
}
