/*
 * Shows a live channel list in a RecyclerView, with each item kept current while on screen.
 * onAttachedToRecyclerView starts collecting the repository flow chosen by mode and feeds each
 * list to an AsyncListDiffer, whose currentList backs every position. Each holder is bound in
 * onBindViewHolder and follows its channel's programs from window attach to detach. A
 * once-a-second timer, controlled by the owner through startSecTimer and stopSecTimer, moves the
 * progress bars of attached holders. All coroutines run in the activity's lifecycleScope.
 */
package fi.lanrovia.hbx.api.client.datasource

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.google.android.displaybitmaps.util.ImageFetcher

import fi.lanrovia.hbx.api.app.config.LogoMode
import fi.lanrovia.hbx.api.client.BR
import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.client.util.toTimeString
import fi.lanrovia.hbx.api.hal.data.ChannelMediaRepository

import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock

import org.koin.core.component.KoinComponent

import tv.lanrovia.hyper.api.model.xrtv.ChannelMedia
import tv.lanrovia.hyper.api.model.xrtv.ProgramMedia

/**
 * Channels of one kind (TV or radio) as tiles or rows, each with its current and next program.
 * The list comes from [ChannelMediaRepository] and follows it while the adapter is attached. The
 * activity must be a LifecycleOwner. Clicks go to the listener given to [setOnClickListener]; the
 * clicked view's tag is its [ChannelViewHolder].
 */
class ChannelMediaRVAdapter(
    private val mActivity: Activity,
    @LayoutRes private val mResourceId: Int,
    private val mImageFetcher: ImageFetcher?,
    private val mode: ChannelMode = ChannelMode.TV,
) : RecyclerView.Adapter<ChannelMediaRVAdapter.ChannelViewHolder>(), KoinComponent, View.OnClickListener {

    /**
     * Which channels the adapter lists.
     */
    enum class ChannelMode {
        TV,
        RADIO
    }

    companion object {
        const val TAG = "ChannelMediaRVAdapter"

        /**
         * Items match by channelId, so a channel that changes place is moved rather than removed
         * and inserted. Contents compare with equals, so any changed field, such as a new current
         * program, rebinds that row.
         */
        private val diffCallback = object : DiffUtil.ItemCallback<ChannelMedia>() {
            override fun areItemsTheSame(oldItem: ChannelMedia, newItem: ChannelMedia): Boolean =
                oldItem.channelId == newItem.channelId

            override fun areContentsTheSame(oldItem: ChannelMedia, newItem: ChannelMedia): Boolean =
                oldItem == newItem
        }
    }

    /**
     * Resolved on first read: the repository is needed once channelListFlow is read on attach, and
     * logoMode only when a RADIO item is bound.
     */
    private val repositoryLazy = lazy(ChannelMediaRVAdapterSpecialInjectRepository(this, null, null))
    private val channelMediaRepository: ChannelMediaRepository
        get() = repositoryLazy.value as ChannelMediaRepository

    private val logoModeLazy = lazy(ChannelMediaRVAdapterSpecialInjectLogoMode(this, null, null))
    private val logoMode: LogoMode
        get() = logoModeLazy.value as LogoMode

    private val inflater: LayoutInflater = LayoutInflater.from(mActivity)
    /**
     * Lists are diffed off the main thread, and the differ sends the resulting notifications to
     * this adapter. getItem, getItemCount and onBindViewHolder all read differ.currentList.
     */
    private val differ = AsyncListDiffer(this, diffCallback)
    private var onClickListener: View.OnClickListener? = null
    /**
     * -1 means unset. Any value of zero or less leaves the inflated layout's width.
     */
    private var itemWidth: Int = -1
    private var enableHighlightSelection = false
    /**
     * Stays NO_POSITION until the first click made while highlighting is enabled.
     */
    private var selectedPosition = RecyclerView.NO_POSITION
    private var listJob: Job? = null
    private var secTimerJob: Job? = null
    /**
     * Holders whose views are in the window; the second timer updates only these.
     */
    private val attachedHolders = mutableSetOf<ChannelViewHolder>()

    /**
     * Each change of the shown list, with the list before and after it.
     */
    val currentListChangedFlow: Flow<ListChanged<ChannelMedia>> = callbackFlow {
        // Each collector registers its own listener, and awaitClose removes it when that
        // collection ends.
        val listener = AsyncListDiffer.ListListener<ChannelMedia> { previousList, currentList ->
            trySend(ListChanged(previousList, currentList))
        }
        differ.addListListener(listener)
        awaitClose { differ.removeListListener(listener) }
    }

    /**
     * Evaluated on every read, so the flow follows the current mode: TV and RADIO read different
     * repository flows.
     */
    private val channelListFlow: Flow<List<ChannelMedia>>
        get() = when (mode) {
            ChannelMode.TV -> channelMediaRepository.channelMediaListFlow
            ChannelMode.RADIO -> channelMediaRepository.radioChannelMediaStateFlow
        }

    fun getItem(position: Int): ChannelMedia? = differ.currentList.getOrNull(position)

    override fun getItemCount(): Int = differ.currentList.size

    /**
     * Width in pixels given to each item view; zero or less keeps the layout's own width.
     */
    fun setItemWidth(width: Int) {
        itemWidth = width
    }

    /**
     * When enabled, the last clicked item is shown activated.
     */
    fun setEnableHighlightSelection(enable: Boolean) {
        enableHighlightSelection = enable
    }

    fun setOnClickListener(listener: View.OnClickListener?) {
        onClickListener = listener
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Cancelling the old job first keeps a second attach from leaving two collectors that
        // submit lists.
        listJob?.cancel()
        // The cast throws ClassCastException if the activity is not a LifecycleOwner. Collection
        // also ends when that lifecycle is destroyed.
        listJob = (mActivity as LifecycleOwner).lifecycleScope.launch {
            // Each emitted list is diffed against currentList. Re-emitting the same list instance
            // changes nothing.
            channelListFlow.collect { differ.submitList(it) }
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        listJob?.cancel()
        listJob = null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelViewHolder {
        val view = inflater.inflate(mResourceId, parent, false)
        // Only positive widths override the layout. For example, setItemWidth(300) makes new item
        // views 300 px wide, but views created earlier keep their width.
        if (itemWidth > 0) {
            view.layoutParams = view.layoutParams.apply { width = itemWidth }
        }
        val holder = ChannelViewHolder(view)
        // The tag lets onClick recover the holder; the adapter itself is the single click listener
        // for every item.
        view.tag = holder
        view.setOnClickListener(this)
        return holder
    }

    override fun onBindViewHolder(holder: ChannelViewHolder, position: Int) {
        val channel = differ.currentList[position]
        // This is set on every bind, so a recycled view never keeps an old activated state.
        holder.itemView.isActivated = enableHighlightSelection && position == selectedPosition
        // TV uses the large logo and falls back to the small one. RADIO does the same only in WIDE
        // mode and otherwise prefers the small logo, falling back to the large one when the small
        // one is null.
        val logoUri = when (mode) {
            ChannelMode.RADIO -> if (logoMode == LogoMode.WIDE)
                channel.channelLogoLargeUri ?: channel.channelLogoUri
            else
                channel.channelLogoUri ?: channel.channelLogoLargeUri
            ChannelMode.TV -> channel.channelLogoLargeUri ?: channel.channelLogoUri
        }
        holder.bind(channel, position, logoUri, mImageFetcher)
    }

    override fun onViewAttachedToWindow(holder: ChannelViewHolder) {
        super.onViewAttachedToWindow(holder)
        attachedHolders.add(holder)
        // Program updates run only while the view is in the window. startProgramUpdates cancels
        // any earlier jobs first.
        holder.startProgramUpdates((mActivity as LifecycleOwner))
    }

    override fun onViewDetachedFromWindow(holder: ChannelViewHolder) {
        attachedHolders.remove(holder)
        holder.stopProgramUpdates()
        super.onViewDetachedFromWindow(holder)
    }

    /**
     * Moves the progress bars of the items on screen once a second until [stopSecTimer].
     */
    fun startSecTimer() {
        // Stopping first means repeated calls still leave only one loop running.
        stopSecTimer()
        secTimerJob = (mActivity as LifecycleOwner).lifecycleScope.launch {
            // The loop updates right away and then every 1000 ms, until it is cancelled or the
            // lifecycle scope ends.
            while (true) {
                attachedHolders.forEach { it.updateProgress() }
                delay(1000L)
            }
        }
    }

    fun stopSecTimer() {
        secTimerJob?.cancel()
        secTimerJob = null
    }

    override fun onClick(v: View) {
        val holder = v.tag as? ChannelViewHolder
        if (enableHighlightSelection && holder != null) {
            val previous = selectedPosition
            // layoutPosition is where the item is laid out now. Both the old and the new row are
            // rebound, so only the new row shows as activated.
            selectedPosition = holder.layoutPosition
            if (previous != RecyclerView.NO_POSITION) notifyItemChanged(previous)
            notifyItemChanged(selectedPosition)
        }
        // The external listener gets every click, whether or not highlighting is on.
        onClickListener?.onClick(v)
    }

    /**
     * One channel item. Data-bound layouts get the channel and programs as binding variables;
     * plain layouts get them written into their views.
     */
    class ChannelViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var channelMedia: ChannelMedia? = null
            private set

        /**
         * bind throws IllegalArgumentException for a view that is not a data-binding layout. The
         * holder then has no binding and falls back to the looked-up views.
         */
        private val binding: ViewDataBinding? = try {
            DataBindingUtil.bind<ViewDataBinding>(v)
        } catch (e: IllegalArgumentException) {
            null
        }
        /**
         * Each lookup is null when the layout has no view with that id, so every write goes
         * through a null check.
         */
        private val logo: ImageView? = v.findViewById(R.id.logo)
        private val channelName: TextView? = v.findViewById(R.id.channel_name)
        private val currentProgramName: TextView? = v.findViewById(R.id.channel_program)
        private val currentProgramStart: TextView? = v.findViewById(R.id.program_start)
        private val nextProgramName: TextView? = v.findViewById(R.id.channel_program_next)
        private val nextProgramStart: TextView? = v.findViewById(R.id.program_start_next)
        private val progressBar: ProgressBar? = v.findViewById(R.id.program_progress_bar)
        private var programJobs: List<Job> = emptyList()
        /**
         * The last logo URI bound. An unchanged URI skips loadImage, so rebinding the same channel
         * does not reload its logo.
         */
        private var logoUri: String? = null
        private var currentProgram: ProgramMedia? = null

        init {
            binding?.setVariable(BR.context, v.context)
        }

        fun bind(channel: ChannelMedia, position: Int, aLogoUri: String?, imageFetcher: ImageFetcher?) {
            channelMedia = channel
            binding?.setVariable(BR.channel, channel)
            binding?.setVariable(BR.index, position)
            channelName?.text = channel.name
            logo?.let {
                if (aLogoUri != null) {
                    if (aLogoUri != logoUri) imageFetcher?.loadImage(aLogoUri, it, false)
                    it.visibility = View.VISIBLE
                } else {
                    it.setImageResource(android.R.color.transparent)
                }
            }
            logoUri = aLogoUri
            bindCurrentProgram(channel.currentProgram)
            bindNextProgram(channel.getNextProgram())
        }

        /**
         * Follows the channel's current and next program while the item is on screen.
         */
        fun startProgramUpdates(owner: LifecycleOwner) {
            stopProgramUpdates()
            // With no channel bound yet, no updates start.
            val channel = channelMedia ?: return
            val holder = this
            // Two coroutines run in the owner's scope, and each gets this holder.
            // stopProgramUpdates cancels both.
            programJobs = listOf(
                owner.lifecycleScope.launch { channel.updateCurrentProgram(holder) },
                owner.lifecycleScope.launch { channel.updateNextProgram(holder) },
            )
        }

        fun stopProgramUpdates() {
            programJobs.forEach { it.cancel() }
            programJobs = emptyList()
        }

        fun bindCurrentProgram(program: ProgramMedia?) {
            currentProgram = program
            binding?.setVariable(BR.currentProgram, program)
            // Data-bound layouts get only the variable, and plain layouts get only the texts; a
            // null program gives empty strings.
            if (binding == null) {
                currentProgramName?.text = program?.title ?: ""
                currentProgramStart?.text = program?.mStartTime?.toTimeString() ?: ""
            }
            updateProgress()
        }

        fun updateProgress() {
            val program = currentProgram
            progressBar?.let { bar ->
                if (program != null) {
                    // Both values are in milliseconds. For a 30-minute program entered 10 minutes
                    // ago, max is 1,800,000 and progress is 600,000.
                    bar.max = (program.mStopTime - program.mStartTime).inWholeMilliseconds.toInt()
                    bar.progress = (Clock.System.now() - program.mStartTime).inWholeMilliseconds.toInt()
                } else {
                    // Without a current program, progress drops to 0 and max keeps its last value.
                    bar.progress = 0
                }
            }
        }

        fun bindNextProgram(program: ProgramMedia?) {
            binding?.setVariable(BR.nextProgram, program)
            if (binding == null) {
                nextProgramName?.text = program?.title ?: ""
                nextProgramStart?.text = program?.mStartTime?.toTimeString() ?: ""
            }
        }
    }
}
