/*
 * Shows a list of TV channels, each row with the channel's logo or name, a progress bar for the
 * program running now and a nested list of that channel's current programs. The channel list comes
 * from the injected repository and is reloaded whenever the repository reports a change while the
 * adapter is attached to a RecyclerView. While attached, a Timer posts a refresh onto a Handler of
 * the constructing thread every five seconds. That refresh walks the holders now in a window and
 * lets each refetch programs when the running one changed and redraw its progress bar. Clicks on a
 * row or its watch button report the channel, and clicks in the nested list report only programs.
 */
package fi.lanrovia.hbx.api.client.datasource

import android.content.Context
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.coroutineScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.displaybitmaps.util.ImageFetcher
import com.google.common.collect.Sets

import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.client.databinding.ChannelItemWithProgramBinding
import fi.lanrovia.hbx.api.client.ui.listener.PushGestureListener
import fi.lanrovia.hbx.api.hal.data.ChannelMediaRepository
import fi.lanrovia.hbx.api.hal.data.ChannelMediaRepository.ChannelSetChangedListener
import fi.lanrovia.hbx.api.hal.data.EPGService
import fi.lanrovia.hbx.api.hal.data.adapters.ProgramMediaRVAdapter
import fi.lanrovia.hbx.api.hal.data.adapters.RRRecyclerViewAdapter.OnItemClickListener
import fi.lanrovia.hbx.api.hal.data.adapters.viewholders.MediaLayoutSelector

import java.util.Objects
import java.util.Timer
import java.util.TimerTask

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.Clock

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import tv.lanrovia.hyper.api.model.xrtv.ChannelMedia
import tv.lanrovia.hyper.api.model.xrtv.Media
import tv.lanrovia.hyper.api.model.xrtv.MediaBucket
import tv.lanrovia.hyper.api.model.xrtv.ProgramMedia

/**
 * Takes the row layout id, an image loader for logos and the number of programs each row asks for.
 * mContext must be a LifecycleOwner because the init block casts it to get the coroutine scope.
 */
class ChannelOnNowRVAdapter(
    private val mContext: Context,
    private val mResourceId: Int,
    private val mImageFetcher: ImageFetcher,
    internal var numPrograms: Int,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ChannelSetChangedListener,
    View.OnClickListener,
    OnItemClickListener, KoinComponent {
    private val coroutineScope: LifecycleCoroutineScope
    private val inflater: LayoutInflater
    /**
     * Replaced as a whole on each repository change, and positions index straight into it.
     */
    private var channelMediaList: List<ChannelMedia>
    /**
     * Holds every holder that has been attached to a window. Detaching clears a holder's
     * isAttached flag but leaves it in the set, so the flag, not membership, decides whether the
     * timer refresh touches it.
     */
    internal val attachedHolders: MutableSet<ChannelViewHolder>

    /**
     * There is no bounds check, so position must be below getItemCount.
     */
    fun getItem(position: Int): ChannelMedia {
        return channelMediaList[position]
    }

    override fun getItemCount(): Int {
        return channelMediaList.size
    }

    /**
     * With stable ids on, the id is a hash of the channel's id, so each row keeps one id while its
     * running programs change.
     */
    override fun getItemId(position: Int): Long {
        val channel = channelMediaList[position]
        return Objects.hash(
            channel.channelId
        ).toLong()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Registering here and unregistering in onDetachedFromRecyclerView limits
        // onChannelsUpdated to the time a RecyclerView holds this adapter.
        channelRepository.registerChannelSetChangedListener(this)
        // prepare the timer task
        if (secTimer == null) {
            handler.post(updateProgramRunnable)
            val updateTask: TimerTask = object : TimerTask() {
                override fun run() {
                    // The TimerTask runs on the Timer's own thread, so it only posts; the holders'
                    // views are touched on the handler's thread.
                    handler.post(updateProgramRunnable)
                }
            }
            secTimer = Timer()
            secTimer!!.schedule(updateTask, 0, 5000L)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every holder comes from onCreateViewHolder, so the cast holds.
        val channelHolder = holder as ChannelViewHolder
        val channel = channelMediaList[position]
        // When the very same ChannelMedia instance is already bound (identity, not equality),
        // only the channel and its index are rebound.
        if (channelHolder.channelMedia === channel) {
            channelHolder.bind(channel, position)
            return
        }

        // Clearing the remembered program makes updateChannelPrograms, called from bind, fetch
        // programs whenever the new channel has a running program.
        channelHolder.currentProgram = null
        channelHolder.bind(channel, position)
        channelHolder.tvChannelName.text = channel.title
        // The holder has a gesture listener only when this resource flag is on, and here it is
        // pointed at the newly bound channel.
        if (mContext.resources.getBoolean(R.bool.enable_push_gesture)) {
            val channelMedia = channelHolder.channelMedia
            if (channelMedia != null) {
                channelHolder.pushGestureListener?.setMediaItem(channelMedia)
            }
        }
        val ivLogo = channelHolder.ivLogo
        if (ivLogo != null) {
            // Picks the small logo first and falls back to the large one. For example, a null
            // channelLogoUri with channelLogoLargeUri set gives the large URI.
            val uri = listOfNotNull(
                channel.channelLogoUri,
                channel.channelLogoLargeUri
            ).firstOrNull()
            // With a logo, the name text is hidden. Without one, the image is cleared to
            // transparent so a reused holder does not show the previous channel's logo, and the
            // name shows instead.
            if (uri != null) {
                channelHolder.tvChannelName.visibility = View.GONE
                ivLogo.visibility = View.VISIBLE
                mImageFetcher.loadImage(uri, ivLogo, false)
            } else {
                ivLogo.setImageResource(android.R.color.transparent)
                channelHolder.tvChannelName.visibility = View.VISIBLE
                ivLogo.visibility = View.GONE
            }
        }
    }

    override fun onBucketItemClick(v: View, mediaBucket: MediaBucket<*>, position: Int) {
        if (onItemClickListener != null) {
            onItemClickListener!!.onBucketItemClick(v, mediaBucket, position)
        }
    }

    override fun onChannelsUpdated() {
        // Reloads the full filtered list, and stable ids let RecyclerView match rows to channels
        // across this full refresh.
        channelMediaList = channelRepository.filteredChannelMediaList
        notifyDataSetChanged()
    }

    override fun onClick(v: View) {
        if (onItemClickListener != null) {
            // Both the row view and the watch button carry the holder as their tag, so either
            // click resolves to the same channel. The channel is reported with position 0, not its
            // adapter position.
            val tag = v.tag as ChannelViewHolder?
            if (tag != null) {
                val channelMedia = tag.channelMedia
                if (channelMedia != null) {
                    onItemClickListener!!.onMediaItemClick(v, channelMedia, 0)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(mResourceId, parent, false)
        val viewHolder = ChannelViewHolder(view, mContext)
        view.tag = viewHolder
        if (mContext.resources.getBoolean(R.bool.enable_push_gesture)) {
            // The listener is created even without a watch button, but it is set as a long-click
            // handler only on an existing button.
            viewHolder.pushGestureListener =
                PushGestureListener(mContext, viewHolder.ivButtonWatch, null)

            if (viewHolder.ivButtonWatch != null) {
                viewHolder.ivButtonWatch!!.setOnLongClickListener(viewHolder.pushGestureListener)
            }
        }
        // This adapter is the click listener for every row and watch button, and onClick reads the
        // holder from the tag set above.
        view.setOnClickListener(this)
        viewHolder.ivButtonWatch?.setOnClickListener(this)
        viewHolder.ivButtonWatch?.tag = viewHolder
        return viewHolder
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        channelRepository.unregisterChannelSetChangedListener(this)
        // Stop the timer that posts the update runnable on the handler
        if (secTimer != null) {
            secTimer!!.cancel()
            secTimer!!.purge()
            secTimer = null
        }
    }

    override fun onMediaItemClick(v: View, media: Media, position: Int) {
        // Only ProgramMedia items from the nested lists are forwarded, and other Media types are
        // dropped.
        if (onItemClickListener != null && media is ProgramMedia) {
            onItemClickListener!!.onMediaItemClick(v, media, position)
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        val channelHolder = holder as ChannelViewHolder
        // Setting the flag launches the refresh coroutine from the property setter, and adding the
        // holder to the set enrolls it in the timer refresh.
        channelHolder.isAttached = true
        attachedHolders.add(channelHolder)
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        val channelHolder = holder as ChannelViewHolder
        // The holder stays in attachedHolders and is skipped by the timer until it is attached
        // again.
        channelHolder.isAttached = false
        super.onViewDetachedFromWindow(holder)
    }

    fun setOnClickListener(onClickListener: OnItemClickListener) {
        onItemClickListener = onClickListener
    }

    /**
     * A class with channel model and corresponding views.
     */
    inner class ChannelViewHolder(v: View, context: Context) : RecyclerView.ViewHolder(v) {
        private val binding: ChannelItemWithProgramBinding
        /**
         * Set only through bind. onBindViewHolder compares it by identity to skip rebinding the
         * views for the same instance.
         */
        var channelMedia: ChannelMedia? = null
            private set
        /**
         * Holds the running program as last seen by updateChannelPrograms, and a difference from
         * channel.currentProgram triggers a fetch.
         */
        var currentProgram: ProgramMedia? = null
        internal var pushGestureListener: PushGestureListener? = null
        var isAttached: Boolean = false
            set(attached) {
                // The refresh runs in the lifecycle scope, so it is cancelled with that lifecycle.
                // Detaching sets the flag without refreshing and stops the program collection.
                // Undispatched, so onNowRefresh still cancels the previous job, not this one.
                attachJob = coroutineScope.launch(start = CoroutineStart.UNDISPATCHED) {
                    // refresh the programs once the view becomes attached
                    if (attached) {
                        updateChannelPrograms()
                    }
                    // While attached, the holder's program list follows the channel's programs.
                    onNowRefresh(attached, this@ChannelOnNowRVAdapter)
                }
                // The backing field is written after launch, so while the coroutine's undispatched
                // first part runs, isAttached still reads the old value.
                field = attached
            }
        @JvmField
        val programAdapter: ProgramMediaRVAdapter
        internal var ivLogo: ImageView?
        internal var pbProgress: ProgressBar
        private val programList: RecyclerView
        internal var tvChannelName: TextView
        internal var ivButtonWatch: View?
        internal var attachJob: Job? = null

        init {
            binding = ChannelItemWithProgramBinding.bind(v)
            binding.setContext(context)
            ivLogo = binding.logo
            pbProgress = binding.programProgressBar
            programList = binding.programList
            tvChannelName = binding.channelName
            ivButtonWatch = binding.buttonWatch
            // Recycling children on detach returns the nested program rows to the pool when this
            // holder's list is detached.
            programList.setLayoutManager(LinearLayoutManager(context).also {
                it.setRecycleChildrenOnDetach(true)
            })
            // runBlocking waits for the suspend call on the calling thread. channelMedia is not
            // yet set during construction, so the list starts empty.
            val programMediaList: MutableList<ProgramMedia> = runBlocking {
                channelMedia?.getCurrentPrograms(numPrograms)?.toMutableList() ?: mutableListOf()
            }
            programAdapter = ProgramMediaRVAdapter(
                this@ChannelOnNowRVAdapter.mContext, programMediaList
            )
            programAdapter.initAdapter(
                MediaLayoutSelector(
                    R.layout.program_media_simple_list_item
                ), null
            )
            // The first listed program is taken as the running one, or null for an empty list.
            currentProgram = if (programAdapter.itemCount > 0) programAdapter.getItem(0) as ProgramMedia else null
            // Program clicks go to the enclosing adapter, which forwards only ProgramMedia.
            programAdapter.setOnClickListener(this@ChannelOnNowRVAdapter)
            programList.setAdapter(programAdapter)
        }

        /**
         * Runs on every onBindViewHolder, including for the identical instance, so each bind
         * updates the binding variables and rechecks programs and progress.
         */
        fun bind(channel: ChannelMedia, position: Int) {
            this.channelMedia = channel
            binding.setChannel(channel)
            binding.setIndex(position)

            updateChannelPrograms()
        }

        /**
         * Called on bind, on attach and from the five-second refresh. With no channel bound, it
         * empties the program list.
         */
        fun updateChannelPrograms() {
            val channel = channelMedia
            if (channel != null) {
                val adapter = programList.adapter
                if (adapter != null) {
                    // Fetches only when the running program changed or the list is short.
                    if (channel.currentProgram != currentProgram || adapter.itemCount < numPrograms) {
                        // Requests numPrograms ongoing programs for this one channel, then records
                        // the running program.
                        EPGService.runFetchOngoingPrograms(
                            mContext,
                            mutableListOf<ChannelMedia>(channel),
                            null,
                            0,
                            numPrograms
                        )
                        currentProgram = channel.currentProgram
                    }
                } else if (programAdapter.itemCount < numPrograms) {
                    EPGService.runFetchOngoingPrograms(
                        mContext,
                        mutableListOf<ChannelMedia>(channel),
                        null,
                        0,
                        numPrograms
                    )
                }
                val nowUTC = Clock.System.now()
                val currentProgram = channel.currentProgram
                if (currentProgram != null) {
                    // Progress is counted in milliseconds. A program from 20:00 to 21:00 seen at
                    // 20:15 gives max 3,600,000 and progress 900,000, a quarter of the bar.
                    // ProgressBar clamps progress to its range, so the bar shows empty before the
                    // start and full after the end.
                    val elapsed = ((nowUTC - currentProgram.mStartTime).inWholeMilliseconds)

                    val playDuration =
                        ((currentProgram.mStopTime - currentProgram.mStartTime).inWholeMilliseconds)
                    pbProgress.max = playDuration.toInt()
                    pbProgress.progress = elapsed.toInt()
                } else {
                    pbProgress.progress = 0
                }
            } else {
                // Without a channel, the nested list is emptied instead of keeping old programs.
                programAdapter.set(listOf<ProgramMedia>())
            }
        }
    }

    private val channelRepository: ChannelMediaRepository by inject()
    /**
     * Handler() binds to the Looper of the thread that builds the adapter, and all timer refreshes
     * run there.
     */
    private val handler = Handler()
    /**
     * Iterates every holder ever attached and refreshes only those whose flag says they are in a
     * window now.
     */
    private val updateProgramRunnable = kotlinx.coroutines.Runnable {
        for (attachedHolder in attachedHolders) {
            if (attachedHolder.isAttached) {
                attachedHolder.updateChannelPrograms()
            }
        }
    }

    /**
     * Non-null only between onAttachedToRecyclerView and onDetachedFromRecyclerView.
     */
    private var secTimer: Timer? = null
    private var onItemClickListener: OnItemClickListener? = null

    companion object {
        const val TAG = "ChannelOnNowRVAdapter"
    }

    init {
        // Throws ClassCastException unless mContext is a LifecycleOwner, and the holders' refresh
        // coroutines live in this scope.
        coroutineScope = (mContext as LifecycleOwner).lifecycle.coroutineScope
        inflater = LayoutInflater.from(mContext)
        channelMediaList = channelRepository.filteredChannelMediaList
        attachedHolders = Sets.newConcurrentHashSet()
        // Pairs with getItemId so rows keep their identity across notifyDataSetChanged.
        setHasStableIds(true)
    }
}
