/*
 * Shows recordings, programs and media buckets in a RecyclerView, with the list held by an
 * AsyncListDiffer. The set, add and addFromReadableRepresentation methods each build a new list
 * and submit it, and the differ compares items by resource link and then by hash code to decide
 * which rows change. Each item's class picks a view type through the layout selector, and the
 * companion's viewHolderSelector maps that class to one of the three inner holders, which fill in
 * text and a poster or channel logo. Bucket rows inside a MotionLayout report when they open or
 * close, and mActivatedMediaSet keeps that state so a rebind can restore it and so the remove
 * button can be enabled or disabled. Clicks go to recordingButtonClickListener, and initAdapter
 * must be called before the adapter is used.
 */
package fi.lanrovia.hbx.api.hal.data.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.google.android.displaybitmaps.util.ImageFetcher

import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.client.ui.listener.PushGestureListener
import fi.lanrovia.hbx.api.client.util.getAiredString
import fi.lanrovia.hbx.api.client.util.getPeriodShortString
import fi.lanrovia.hbx.api.hal.data.EPGService
import fi.lanrovia.hbx.api.hal.data.StringService
import fi.lanrovia.hbx.api.hal.data.adapters.viewholders.MediaItemViewHolder
import fi.lanrovia.hbx.api.hal.data.adapters.viewholders.MediaLayoutSelector
import fi.lanrovia.hbx.api.hal.data.adapters.viewholders.MediaViewHolderSelector

import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation
import tv.lanrovia.hyper.api.model.HalObjectInstantiator
import tv.lanrovia.hyper.api.model.common.HalResource
import tv.lanrovia.hyper.api.model.common.isBeforeNow
import tv.lanrovia.hyper.api.model.common.totalSeconds
import tv.lanrovia.hyper.api.model.xrtv.Media
import tv.lanrovia.hyper.api.model.xrtv.MediaBucket
import tv.lanrovia.hyper.api.model.xrtv.ProgramMedia
import tv.lanrovia.hyper.api.model.xrtv.RecordingProgramMedia

/**
 * The generic parameter is HalResource, so one adapter can hold buckets, programs and recordings,
 * and each inner holder narrows it to its own item class.
 */
class RecordingsMediaExpandableRVAdapter(mContext: Context) : RRRecyclerViewAdapter<MediaItemViewHolder<HalResource>>(mContext) {
    // Items whose bucket layout is currently open
    internal val mActivatedMediaSet: MutableSet<HalResource> = mutableSetOf()

    private val context = mContext
    /**
     * The differ holds the only copy of the displayed list, and every read (getItem, getItemCount,
     * binding) goes through currentList. Submissions are diffed in the background with
     * diffCallback, so currentList changes only when a result is committed.
     */
    private val listDiffer = AsyncListDiffer(this, diffCallback)

    /**
     * This is never null. It starts as the no-op listener and goes back to it on detach, or when
     * null is passed to setRecordingButtonClickedListener, so holders call it without checks.
     */
    var recordingButtonClickListener: RecordingButtonClickListener = dummyButtonClickListener

    init {
        // Set stable IDS
        setHasStableIds(true)
        // This runs each time the differ commits a list, so open entries do not outlive their
        // items. Membership uses the items' equals and hashCode.
        listDiffer.addListListener { _, currentList ->
            // Forget opened items that are no longer in the list
            mActivatedMediaSet.retainAll(currentList.toSet())
        }
    }

    /**
     * Loads channel logos, separately from the base adapter's mImageFetcher, which loads posters.
     * Either initAdapter overload sets it, and RecordingViewHolder requires it when it falls back
     * to a logo.
     */
    var channelImageFetcher: ImageFetcher? = null

    fun setRecordingButtonClickedListener(buttonClickedListener: RecordingButtonClickListener?) {
        recordingButtonClickListener = buttonClickedListener ?: dummyButtonClickListener
    }

    /**
     * Indexes the differ's current list, so position must be below getItemCount, or the lookup
     * throws.
     */
    fun getItem(position: Int): HalResource {
        return listDiffer.currentList[position]
    }

    override fun getItemCount(): Int {
        return listDiffer.currentList.size
    }

    /**
     * The stable ID is the item's hash code widened to Long, so a row keeps its ID across
     * submissions only while that hash code stays the same.
     */
    override fun getItemId(position: Int): Long {
        return getItem(position).hashCode().toLong()
    }

    override fun getItemViewType(position: Int): Int {
        // An empty list reports EMPTY_VIEW. Otherwise the item's runtime class, for example
        // RecordingProgramMedia, is looked up in mMediaLayoutSelector, and onCreateViewHolder
        // turns the resulting type back into a layout and a holder class.
        if(listDiffer.currentList.isEmpty())
            return EMPTY_VIEW

        val mediaItem = listDiffer.currentList[position]
        return mMediaLayoutSelector.getType(mediaItem.javaClass)
    }

    // we need to initialize the adapter before use with imageFetcher
    fun initAdapter(resourceId : Int, imageFetcher: ImageFetcher?, channelImageFetcher: ImageFetcher?) {
        // Both program and recording items use the given layout
        initAdapter(MediaLayoutSelector(resourceId)
                .addClassView(ProgramMedia::class.java, resourceId)
                .addClassView(RecordingProgramMedia::class.java, resourceId), imageFetcher)
        this.channelImageFetcher = channelImageFetcher
    }

    /**
     * Overload for callers that bring their own layout selector. Like the resource-id overload, it
     * runs the base setup first and then stores the channel logo fetcher.
     */
    fun initAdapter(layoutSelector: MediaLayoutSelector, imageFetcher: ImageFetcher?, channelImageFetcher: ImageFetcher?) {
        initAdapter(layoutSelector, imageFetcher)
        this.channelImageFetcher = channelImageFetcher
    }

    /**
     * Called from a bucket holder when its MotionLayout reaches the open state. The newly opened
     * item ends up in mActivatedMediaSet, which bind and updateRemoveButtonState consult.
     */
    fun addActivatedItem(mediaItem: HalResource) {
        if(mediaItem is MediaBucket<*>)
            Log.d(TAG, "Added to activated set ${mediaItem.name}")

        // make sure only 1 bucket is always open
        mActivatedMediaSet.forEach {
            // remove from activated
            mActivatedMediaSet.remove(it)

            if(it is MediaBucket<*>)
                Log.d(TAG, "Removed due to newly activated ${it.name}")

            // make sure that the opened bucket is notified for changes
            notifyItemChanged(listDiffer.currentList.indexOf(it), it)
        }

        mActivatedMediaSet.add(mediaItem)
    }

    /**
     * Called when a bucket's layout reaches the closed state. If the item is not in the set,
     * nothing happens, so a repeated close callback has no effect.
     */
    fun removeActivatedItem(mediaItem: HalResource) {
        if(mActivatedMediaSet.contains(mediaItem)) {
            if(mediaItem is MediaBucket<*>)
                Log.d(TAG, "Removing from activated set ${mediaItem.name}")

            mActivatedMediaSet.remove(mediaItem)
        }
    }

    override fun onBindViewHolder(holder: MediaItemViewHolder<HalResource>, position: Int) {
        // Matches the EMPTY_VIEW type that getItemViewType reports for an empty list.
        if (listDiffer.currentList.isEmpty()) {
            return
        }

        val item = listDiffer.currentList[position]

        // A RecordingProgramMedia matches this empty branch first, so only other ProgramMedia
        // items reach the favourite-recording check below.
        if (item is RecordingProgramMedia) {
        } else if (item is ProgramMedia) {
            // For a favourite whose start time has passed, program data is fetched from its
            // recording link on every bind of that row, before the holder is bound.
            if (item.isFavoriteRecording) {
                val startTime = item.mStartTime
                if (startTime.isBeforeNow()) {
                    val recordingLink = item.recordingLink!!
                    EPGService.runFetchProgramData(context, recordingLink.href)
                }
            }
        }

        val mediaItem = listDiffer.currentList[position]
        // The holder is passed to its own bind so each subclass can cast it back to its concrete
        // type.
        holder.bind(holder, mediaItem)
    }

    /**
     * viewType is the value from getItemViewType. The layout selector maps it to a layout resource
     * and a holder class, and viewHolderSelector builds the holder with this adapter passed in, as
     * the inner holder classes need.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MediaItemViewHolder<HalResource> {
        val view = mInflater.inflate(mMediaLayoutSelector.getLayout(viewType), parent, false)
        val typeClass = mMediaLayoutSelector.getTypeClass(viewType) as Class<out MediaItemViewHolder<HalResource>>
        val viewHolder = viewHolderSelector.getViewHolder<MediaItemViewHolder<HalResource>>(typeClass, this, view)
        // The item view's tag is its holder. The program and recording click listeners read it
        // back to find the bound item.
        view.setTag(viewHolder)

        return viewHolder
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Make sure listener is dereferenced.
        recordingButtonClickListener = dummyButtonClickListener
    }

    /**
     * Replaces the whole list. The differ works out inserts, removals and moves against
     * currentList before committing the new list.
     */
    override fun set(halResources: List<HalResource>) {
        listDiffer.submitList(halResources)
    }

    /**
     * Appends by submitting currentList plus the new items. For example, 3 shown items plus 2 new
     * ones submit a list of 5, and rows whose resource links match keep their place.
     */
    override fun add(halResources: List<HalResource>) {
        val currentResources = listDiffer.currentList
        val newResources = currentResources + halResources
        listDiffer.submitList(newResources)
    }

    /**
     * Converts each representation into a HalResource with HalObjectInstantiator, keeping input
     * order, and then appends the results like add.
     */
    override fun addFromReadableRepresentation(readableRepresentations: List<ReadableRepresentation>) {
        val currentResources = listDiffer.currentList
        val halResources = readableRepresentations.map {
            HalObjectInstantiator.getObjectFromReadableRepresentation<HalResource>(it)
        }
        val newResources = currentResources + halResources
        listDiffer.submitList(newResources)
    }

    /**
     * The empty defaults let subclasses override only onTransitionCompleted.
     */
    abstract inner class BaseTransitionListener: MotionLayout.TransitionListener {
        override fun onTransitionChange(motionLayout: MotionLayout?, startId: Int, endId: Int, progress: Float) {}
        override fun onTransitionStarted(motionLayout: MotionLayout?, startId: Int, endId: Int) {}
        override fun onTransitionTrigger(motionLayout: MotionLayout?, triggerId: Int, positive: Boolean, progress: Float) {}
    }

    // this is bucket's view holder
    @SuppressLint("ClickableViewAccessibility")
    inner class BucketViewHolder(v : View) : MediaItemViewHolder<MediaBucket<*>>(v) {
        /**
         * Views read with !! must exist in the bucket layout, or creating the holder fails. The
         * nullable views are optional.
         */
        val titleView: TextView = v.findViewById(R.id.program_poster_title)!!
        val lengthView: TextView? = v.findViewById(R.id.program_poster_length)
        val descriptionView: TextView? = v.findViewById(R.id.program_poster_description)
        val airedView: TextView = v.findViewById(R.id.program_poster_aired)!!
        val channelNameView: TextView = v.findViewById(R.id.program_aired_on_channel)!!

        val posterView: ImageView = v.findViewById(R.id.logo)!!
        val channelLogoView: ImageView = v.findViewById(R.id.channel_logo)!!
        val removeButton: TextView? = v.findViewById(R.id.tv_remove_recordings)

        /**
         * This is non-null only when the root view is a MotionLayout. Swipe-to-open, the activated
         * state and the gesture detector all depend on it, and any other root gets a plain click
         * listener instead.
         */
        val layout: MotionLayout? = v as? MotionLayout

        init {
            // The remove button starts unclickable, and updateRemoveButtonState enables it only
            // while the item is in the open set.
            removeButton?.let {
                it.setOnClickListener { clicked ->
                    mediaItem?.let { media -> recordingButtonClickListener.bucketRemoveButtonClicked(clicked, media) }
                }
                it.isClickable = false
            }

            layout?.let { motionLayout ->
                // keep track of opened items
                motionLayout.addTransitionListener(object : BaseTransitionListener() {
                    // currentId is the constraint set that was reached. Reaching closed removes
                    // the item from the open set and reaching open adds it; in both cases the
                    // button state then follows the set.
                    override fun onTransitionCompleted(motionLayout: MotionLayout, currentId: Int) {
                        Log.w(TAG, "Transition completed ${this@BucketViewHolder.mediaItem?.name}")
                        when (currentId) {
                            R.id.closed -> {
                                // On closing remove button is not clickable
                                this@BucketViewHolder.mediaItem?.let(this@RecordingsMediaExpandableRVAdapter::removeActivatedItem)
                                updateRemoveButtonState()
                            }
                            R.id.open -> {
                                // The button is only clickable when it is fully open
                                this@BucketViewHolder.mediaItem?.let(this@RecordingsMediaExpandableRVAdapter::addActivatedItem)
                                updateRemoveButtonState()
                            }
                        }
                    }
                })
            }

            // click listeners
            val clickListener = View.OnClickListener { clicked ->
                mediaItem?.let { media -> recordingButtonClickListener.bucketButtonClicked(clicked, media, clicked.id) }
            }
            // With a MotionLayout, the gesture detector handles single taps and long presses. The
            // touch listener returns false, so the MotionLayout still gets the events for swipes.
            layout?.let { motionLayout ->
                val gestureDetector = GestureDetector(itemView.context, object : GestureDetector.SimpleOnGestureListener() {
                    override fun onLongPress(e: MotionEvent) {
                        // The push gesture is offered only when the enable_push_gesture resource
                        // is true. It is built with the current item on each long press.
                        if(context.resources.getBoolean(R.bool.enable_push_gesture)) {
                            val pushGestureListener = PushGestureListener(context, this@BucketViewHolder.itemView, mediaItem)
                            pushGestureListener.onLongClick(this@BucketViewHolder.itemView)
                        }
                    }

                    // A single tap is confirmed only after the double-tap timeout and then goes to
                    // the bucket click callback. itemView is passed as the clicked view, so its id
                    // becomes buttonId.
                    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                        clickListener.onClick(this@BucketViewHolder.itemView)
                        return true
                    }
                })
                motionLayout.setOnTouchListener { _, event ->
                    gestureDetector.onTouchEvent(event)
                    // let the motion layout handle swipes as well
                    false
                }
            } ?: itemView.setOnClickListener(clickListener)
        }

        // Set the button clickable if item is in the activated set
        private fun updateRemoveButtonState() {
            removeButton?.isClickable = mActivatedMediaSet.contains(mediaItem as HalResource)
        }

        /**
         * Rebinding resets the MotionLayout to match mActivatedMediaSet: an open item jumps
         * straight to open without animating, and any other item transitions back to start. This
         * way a recycled row does not keep another bucket's layout state.
         */
        override fun bind(holder: MediaItemViewHolder<MediaBucket<*>>, item: MediaBucket<*>) {
            super.bind(holder, item)
            val bucketHolder = holder as BucketViewHolder

            layout?.let {
                val isActivated = mActivatedMediaSet.contains(mediaItem as HalResource)
                removeButton?.isClickable = isActivated
                if(isActivated) {
                    it.jumpToState(R.id.open)
                    Log.d(TAG, "Jumping to state open, action already in activated set ${mediaItem?.name}")
                } else {
                    it.transitionToStart()
                    Log.d(TAG, "Transitioning to start due to new item bound ${mediaItem?.name}")
                }

                updateRemoveButtonState()
            }

            // The first top hit supplies the text and image. With no top hit, or one that is not
            // a ProgramMedia, the remaining views keep their previous contents.
            val topMediaItem = bucketHolder.mediaItem?.topHitList?.firstOrNull() as Media?
            val topProgramMediaItem = topMediaItem as? ProgramMedia ?: return

            // The bucket's own name is used, and the top hit's name only when the bucket name is
            // null.
            val title = bucketHolder.mediaItem?.name ?: topProgramMediaItem.name
            bucketHolder.titleView.text = title
            descriptionView?.let { it.text = topProgramMediaItem.description }
            // For example, a bucket count of 4 shows 4 followed by the movie_group_count string.
            lengthView?.let { it.text = "${item.count} ${StringService.getText(context, R.string.movie_group_count)}" }
            val dateString = topProgramMediaItem.mStartTime.getAiredString()
            bucketHolder.airedView.text = dateString
            // Recordings show their original channel name, and other programs show their current
            // channel name.
            if (topProgramMediaItem is RecordingProgramMedia) {
                bucketHolder.channelNameView.text = topProgramMediaItem.originalChannelName
            } else {
                bucketHolder.channelNameView.text = topProgramMediaItem.channelName
            }
            val topPoster = topProgramMediaItem.posterLink
            val posterView = bucketHolder.posterView
            val channelLogoView = bucketHolder.channelLogoView
            // Cleared first so a recycled row does not keep the previous item's poster when a new
            // image is loading or none is loaded.
            posterView.setImageDrawable(null)

            // without a poster, the channel logo may be used instead
            if (topPoster == null && context.resources.getBoolean(R.bool.uses_channel_logo_as_recording_poster)) {
                // hide poster view. we will use channel logo.
                var channelMedia = channelMediaRepository.getChannelById(topProgramMediaItem.channelId)

                // The lookup falls back from the channel id to getChannelsByChannelId with the
                // whole program and takes the first match. If nothing matches, no logo is loaded
                // and both views keep their previous visibility.
                if (channelMedia == null) {
                    Log.w(TAG, "Using channel id to locate channel for: $topProgramMediaItem")

                    // try to find channel by media id related to recording.
                    val mediaList = channelMediaRepository.getChannelsByChannelId(topProgramMediaItem)

                    if (mediaList.isNotEmpty()) {
                        channelMedia = mediaList[0]
                    }
                }

                // we got a channel.
                channelMedia?.let {
                    // hide poster, show channel logo
                    posterView.visibility = View.GONE
                    channelLogoView.visibility = View.VISIBLE
                    // load channel logo
                    channelImageFetcher?.loadImage(channelMedia.channelLogoUri, channelLogoView, false)
                }
            } else {
                // With no poster and the channel logo option off, the poster view stays empty.
                topPoster?.let {
                    // we have poster here.
                    channelLogoView.visibility = View.GONE
                    posterView.visibility = View.VISIBLE
                    mImageFetcher?.loadImage(topPoster.href, bucketHolder.posterView)
                }
            }
        }
    }

    /**
     * Binds a ProgramMedia row. The whole card and the watch button both report to
     * programButtonClicked with the clicked view's id, so the listener tells them apart by
     * buttonId.
     */
    inner class ProgramViewHolder(v : View) : MediaItemViewHolder<ProgramMedia>(v) {
        val titleView: TextView = v.findViewById(R.id.program_poster_title)!!
        val lengthView: TextView? = v.findViewById(R.id.program_poster_length)
        val descriptionView: TextView = v.findViewById(R.id.program_poster_description)!!
        val airedView: TextView? = v.findViewById(R.id.program_poster_aired)
        val channelNameView: TextView? = v.findViewById(R.id.program_aired_on_channel)
        val posterView: ImageView = v.findViewById(R.id.logo)!!

        val durationView: TextView? = v.findViewById(R.id.program_duration)
        val channelLogoView: ImageView = v.findViewById(R.id.channel_logo)!!

        init {
            val button = v.findViewById<View>(R.id.button_recording_watch)
            // The card listener reads mediaItem at click time, so it uses whatever item the holder
            // is bound to at that moment.
            v.setOnClickListener { clicked ->
                mediaItem?.let { media -> recordingButtonClickListener.programButtonClicked(clicked, media, clicked.id) }
            }

            button?.let {
                it.tag = v
                // the button's tag is the item view, whose tag is the view holder
                it.setOnClickListener { clicked ->
                    ((clicked.tag as? View)?.tag as? ProgramViewHolder)?.mediaItem?.let { media ->
                        recordingButtonClickListener.programButtonClicked(clicked, media, clicked.id)
                    }
                }
            }
        }

        override fun bind(holder: MediaItemViewHolder<ProgramMedia>, item: ProgramMedia) {
            super.bind(holder, item)
            val programHolder = holder as ProgramViewHolder

            programHolder.titleView.text = item.title
            programHolder.descriptionView.text = item.description
            programHolder.lengthView?.let { it.text = item.duration.getPeriodShortString() }
            durationView?.let { it.text = item.duration.getPeriodShortString() }
            airedView?.text = item.mStartTime.getAiredString()

            val channelId = item.channelId
            // The channel is looked up once and reused for both the name and the logo fallback. If
            // it is not found, the name view keeps its previous text.
            val channelMedia = channelMediaRepository.getChannelById(channelId)
            channelNameView?.let {
                if (channelMedia != null) {
                    it.text = channelMedia.name
                }
            }

            val poster = item.posterLink
            val posterView = programHolder.posterView
            val logoView = programHolder.channelLogoView
            posterView.setImageDrawable(null)

            // without a poster, the channel logo may be used instead
            if (poster == null && context.resources.getBoolean(R.bool.uses_channel_logo_as_recording_poster)) {
                // Without a channel, both image views keep their previous visibility and the
                // poster stays cleared.
                if (channelMedia != null) {
                    // hide poster view. we will use channel logo.
                    posterView.visibility = View.GONE
                    logoView.visibility = View.VISIBLE

                    channelImageFetcher?.loadImage(channelMedia.channelLogoUri, logoView, false)
                }
            } else if (poster != null) {
                logoView.visibility = View.GONE
                posterView.visibility = View.VISIBLE
                mImageFetcher?.loadImage(poster.href, programHolder.posterView)
            }
        }
    }

    /**
     * Binds a RecordingProgramMedia row. The card and the watch button both go to
     * recordingButtonClicked, and each finds the holder through view tags: the card's tag is set
     * in onCreateViewHolder, and the button's tag points to the card.
     */
    inner class RecordingViewHolder(view: View) : MediaItemViewHolder<RecordingProgramMedia>(view) {
        val titleView: TextView = view.findViewById(R.id.program_poster_title)!!
        val lengthView: TextView? = view.findViewById(R.id.program_poster_length)
        val descriptionView: TextView? = view.findViewById(R.id.program_poster_description)
        val airedView: TextView = view.findViewById(R.id.program_poster_aired)!!
        val channelNameView: TextView = view.findViewById(R.id.program_aired_on_channel)!!
        val durationView: TextView? = view.findViewById(R.id.program_duration)
        val posterView: ImageView = view.findViewById(R.id.logo)!!
        val channelLogoView: ImageView? = view.findViewById(R.id.channel_logo)
        val watchButton: View? = view.findViewById<View>(R.id.button_recording_watch)
        val progressBar: ProgressBar? = view.findViewById(R.id.program_progress)

        init {
            // Handle click for the whole card; the card's tag is the view holder
            view.setOnClickListener { clicked ->
                (clicked.tag as? RecordingViewHolder)?.mediaItem?.let { media ->
                    recordingButtonClickListener.recordingButtonClicked(clicked, media, clicked.id)
                }
            }
            watchButton?.let {
                it.tag = view
                // Set the recording button click listener
                it.setOnClickListener { clicked ->
                    ((clicked.tag as? View)?.tag as? RecordingViewHolder)?.mediaItem?.let { media ->
                        recordingButtonClickListener.recordingButtonClicked(clicked, media, clicked.id)
                    }
                }
            }
        }

        // the rest is about binding mediaItem to in-view elements
        override fun bind(holder: MediaItemViewHolder<RecordingProgramMedia>, item: RecordingProgramMedia) {
            super.bind(holder, item)

            // The push gesture carries the bound recording, so it is set here rather than when
            // the holder is created without an item.
            if (context.resources.getBoolean(R.bool.enable_push_gesture)) {
                // A new listener carrying this item replaces the one set by an earlier bind of
                // this view.
                val pushGestureListener = PushGestureListener(context, itemView, item)
                itemView.setOnLongClickListener(pushGestureListener)
            }

            val recyclingHolder = holder as RecordingViewHolder
            // mediaItem is read back from the holder after super.bind. If it is null, the
            // remaining views are not updated.
            val mediaItem = recyclingHolder.mediaItem ?: return

            recyclingHolder.titleView.text = mediaItem.title
            descriptionView?.let { it.text = mediaItem.description }

            lengthView?.let { it.text = mediaItem.duration.getPeriodShortString() }

            // The watch button is shown only when the recording has something playable.
            watchButton?.let {
                it.visibility = if (mediaItem.hasPlayable()) View.VISIBLE else View.GONE
            }

            // Both values are in seconds. For example, a duration of 3600 s and a first-session
            // position of 900 s give max 3600 and progress 900, a quarter-filled bar. With no
            // sessions the bar is hidden.
            progressBar?.let { view ->
                if (item.sessions.isEmpty()) {
                    view.visibility = View.GONE
                } else {
                    // This will take the first session
                    view.max = mediaItem.duration.totalSeconds().toInt()
                    view.progress = mediaItem.sessions.first().position.totalSeconds().toInt()

                    view.visibility = View.VISIBLE
                }
            }

            durationView?.let { it.text = item.duration.getPeriodShortString() }

            val dateString = mediaItem.mStartTime.getAiredString()
            recyclingHolder.airedView.text = dateString
            recyclingHolder.channelNameView.text = mediaItem.originalChannelName

            val poster = mediaItem.posterLink
            val posterView = recyclingHolder.posterView
            val channelLogoView = recyclingHolder.channelLogoView
            posterView.setImageDrawable(null)

            // Use the channel logo when there is no poster
            if (poster == null && context.resources.getBoolean(R.bool.uses_channel_logo_as_recording_poster)) {
                val channelMedia = channelMediaRepository.getChannelById(mediaItem.channelId)

                // This throws IllegalStateException when channelImageFetcher is null, so callers
                // that enable the logo fallback must pass a channel fetcher to initAdapter. The
                // check runs even if no channel is found.
                checkNotNull(channelImageFetcher) { "You need to set the channel image fetcher before using this method" }
                channelMedia?.let {
                    // hide poster, show channel logo
                    posterView.visibility = View.GONE
                    channelLogoView?.visibility = View.VISIBLE
                    channelImageFetcher?.loadImage(channelMedia.channelLogoUri, channelLogoView, false)
                }
            } else if (poster != null) {
                // With a poster, the logo view is hidden and the poster loads through the base
                // fetcher. With no poster and the fallback flag off, the poster view just stays
                // cleared.
                channelLogoView?.visibility = View.GONE
                posterView.visibility = View.VISIBLE
                mImageFetcher?.loadImage(poster.href, recyclingHolder.posterView)
            }
        }
    }

    companion object {
        private const val TAG = "RecordingsMediaExpandableRVAdapter"

        /**
         * Two items are the same item when their resource links hash alike, and have the same
         * contents when the items themselves hash alike. So an item whose link is unchanged but
         * whose hash has changed is rebound in place rather than removed and inserted.
         */
        private val diffCallback: DiffUtil.ItemCallback<HalResource> =
                object : DiffUtil.ItemCallback<HalResource>() {
                    /**
                     * Returns whether the contents of both items are the same
                     */
                    override fun areContentsTheSame(oldItem: HalResource, newItem: HalResource): Boolean {
                        // Compare by hash code
                        return oldItem.hashCode() == newItem.hashCode()
                    }

                    /**
                     * Returns whether both items point to the same resource link
                     */
                    override fun areItemsTheSame(oldItem: HalResource, newItem: HalResource): Boolean {
                        return oldItem.resourceLink.hashCode() == newItem.resourceLink.hashCode()
                    }
                }

        /**
         * The no-op listener used whenever none is set, so click handlers never need a null check.
         */
        private val dummyButtonClickListener = object : RecordingButtonClickListener {
            override fun recordingButtonClicked(v: View, media: RecordingProgramMedia, buttonId: Int) {}
            override fun programButtonClicked(v: View, media: ProgramMedia, buttonId: Int) {}
            override fun bucketButtonClicked(v: View, mediaBucket: MediaBucket<*>, buttonId: Int) {}
            override fun bucketRemoveButtonClicked(v: View, mediaBucket: MediaBucket<*>) { }
        }

        /**
         * Shared by all adapter instances. onCreateViewHolder asks it for the holder class that
         * the layout selector reports for a view type.
         */
        private val viewHolderSelector = MediaViewHolderSelector()
            .addClassView(RecordingProgramMedia::class.java, RecordingViewHolder::class.java)
            .addClassView(ProgramMedia::class.java, ProgramViewHolder::class.java)
            .addClassView(MediaBucket::class.java, BucketViewHolder::class.java)
    }
}
