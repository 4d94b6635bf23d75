/*
 * Builds an EPG grid for one calendar date: each row is a group of groupHours hours and holds one
 * nested RecyclerView per channel, listing that channel's programs within the group.
 * setChannelAndDate stores the channels and the start of the day, asks EPGService to fetch that
 * day and the next, and submits the rebuilt groups through an AsyncListDiffer. When an observer
 * registers and the context is a LifecycleOwner, a coroutine resubmits the groups and collects the
 * merged program state flows of the channels. Clicks in the nested adapters come back through
 * onMediaItemClick and go to the context if it implements ProgramClickListener.
 */
package fi.lanrovia.hbx.api.client.datasource

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.client.util.toTimeString
import fi.lanrovia.hbx.api.hal.data.EPGService
import fi.lanrovia.hbx.api.hal.data.adapters.ProgramMediaRVAdapter
import fi.lanrovia.hbx.api.hal.data.adapters.RRRecyclerViewAdapter
import fi.lanrovia.hbx.api.hal.data.adapters.viewholders.MediaLayoutSelector
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import kotlin.math.abs
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import tv.lanrovia.hyper.api.model.common.isAfterNow
import tv.lanrovia.hyper.api.model.common.withTimeAtStartOfDay
import tv.lanrovia.hyper.api.model.xrtv.ChannelMedia
import tv.lanrovia.hyper.api.model.xrtv.Media
import tv.lanrovia.hyper.api.model.xrtv.MediaBucket
import tv.lanrovia.hyper.api.model.xrtv.ProgramMedia
import java.util.Objects

class ProgramArrayAdapter(private val mContext: Context) :
    RecyclerView.Adapter<ProgramArrayAdapter.ProgramRowViewHolder>(),
    RRRecyclerViewAdapter.OnItemClickListener {
    /**
     * Listener for when data associated with epg hour group is loaded.
     */
    interface ProgramDataListener {
        /**
         * Called when data for program group is loaded
         *
         * @param changedPosition hour of day of the current calendar date.
         */
        fun onProgramsLoaded(changedPosition: Int)
    }

    /**
     * Implemented by the context to receive program clicks; channelId is taken from the clicked
     * program itself.
     */
    interface ProgramClickListener {
        fun onProgramClick(v: View, program: ProgramMedia, channelId: String)
    }

    private var clickListener: ProgramClickListener? = null
    internal var channelList: List<ChannelMedia> = ArrayList()
    private val inflater: LayoutInflater
    /**
     * Epoch zero until setChannelAndDate stores the start of the selected day; visibleHourStart
     * and getItemCount both read it.
     */
    private var calendarDate = Instant.fromEpochMilliseconds(0)

    // Number of hours covered by one group
    private val groupHours = mContext.resources.getInteger(R.integer.epg_group_hours_count)
    private var programDataListener: ProgramDataListener? = null
    private val layoutSelector: MediaLayoutSelector = MediaLayoutSelector(R.layout.program)
    override fun onMediaItemClick(v: View, media: Media, position: Int) {
        // The nested ProgramMediaRVAdapters register this adapter as their click listener, and the
        // media they pass is cast to ProgramMedia.
        val program = media as ProgramMedia
        val channelId = program.channelId
        clickListener?.onProgramClick(v, program, channelId)
    }

    override fun onBucketItemClick(v: View, mediaBucket: MediaBucket<*>, position: Int) {
        TODO()
    }

    init {
        inflater = LayoutInflater.from(mContext)
        if (mContext is ProgramClickListener) {
            clickListener = mContext
        }
        // Row ids come from getItemId, which reads the id hash of each group in the differ's list.
        setHasStableIds(true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProgramRowViewHolder {
        val programLayout = inflater.inflate(R.layout.tabloid_epg_row, parent, false)
        return ProgramRowViewHolder(programLayout)
    }

    /**
     * Creates list where each entry contains list of lists of programs for given hour group for a channel.
     */
    internal fun createProgramGroupItems(): ArrayList<ProgramGroupData> {
        // Group n covers visibleHourStart plus n*groupHours, for groupHours hours; with groupHours
        // 3 and a 04:00 start, group 2 spans 10:00 to 13:00. The number of groups is getItemCount,
        // not the differ's current list size. The id hashes the channels, the programs and both
        // bounds, so any change in a group's programs gives a new id and, through diffCallback, a
        // rebind of that row.
        var listItems = ArrayList<ProgramGroupData>()
        (0 until itemCount).mapTo(listItems) { currentGroupPosition ->
            val startHour = visibleHourStart()
            val groupStartHour = startHour.plus((currentGroupPosition * groupHours).toDuration(DurationUnit.HOURS))
            val groupEndHour = groupStartHour.plus(groupHours.toDuration(DurationUnit.HOURS))
            val programsPerChannel = channelList.map { channel ->
                channel.getProgramsBetween(groupStartHour, groupEndHour)
            }
            ProgramGroupData(currentGroupPosition, programsPerChannel,
                Objects.hash(channelList, programsPerChannel.flatten().hashCode(), groupStartHour, groupEndHour).toLong()
            )
        }

        return listItems
    }

    override fun onBindViewHolder(holder: ProgramRowViewHolder, position: Int) {
        // programCount is what this holder last showed, 0 for a new holder, possibly for another
        // position; a different count triggers onProgramsLoaded with the hour of calendarDate in
        // the system time zone.
        val currentContentCount = holder.programCount
        val item = differ.currentList[position]
        val contentCount = item.programLists.sumOf { channelList -> channelList.size }
        val startHour = visibleHourStart()
        // Uses the same start formula as createProgramGroupItems, so the header matches the
        // group's programs.
        holder.bindGroupHourStart(startHour.plus((position * groupHours).toDuration(DurationUnit.HOURS)))
        holder.bindContent(contentCount)
        holder.bindProgramsInGroup(item)
        if (abs(contentCount - currentContentCount) > 0) {
            programDataListener?.onProgramsLoaded(
                calendarDate.toLocalDateTime(TimeZone.currentSystemDefault()).hour
            )
        }
    }

    /**
     * The grid normally starts EPG_TIME_DISPLACEMENT hours after the day start; for today, while
     * that hour is still ahead, it starts at the day start instead. For today at 02:30 the start
     * is 00:00, at 10:00 it is 04:00.
     */
    private fun visibleHourStart(): Instant {
        val dayStart = Instant.fromEpochMilliseconds(calendarDate.toEpochMilliseconds())
        val startHour = dayStart.plus(EPG_TIME_DISPLACEMENT.toDuration(DurationUnit.HOURS))
        val today = Clock.System.now().withTimeAtStartOfDay()
        return if ((calendarDate == today) && startHour.isAfterNow()) dayStart else startHour
    }


    /**
     * @return number of hour groups needed for viewing the schedules of the current date.
     */
    override fun getItemCount(): Int {
        // Gives 24 / groupHours groups by integer division, plus one more except for today before
        // the displaced start. With groupHours 3 that is 9 groups from 04:00 to 07:00 the next
        // day, or 8 groups from 00:00 to 24:00 in the early-morning case. groupHours must be
        // non-zero.
        val today = Clock.System.now().withTimeAtStartOfDay()
        val isToday = calendarDate == today &&
            calendarDate.plus(EPG_TIME_DISPLACEMENT.toDuration(DurationUnit.HOURS)).isAfterNow()
        return 24 / groupHours + if (isToday) 0 else 1
    }

    override fun getItemId(position: Int): Long {
        return differ.currentList[position].id
    }

    internal val differ = AsyncListDiffer(this, diffCallback)
    /**
     * Coroutine started by registerAdapterDataObserver; replaced on each registration and
     * cancelled on unregistration.
     */
    internal var observerJob: Job? = null

    /**
     * Each new observer cancels any pending rebuild and submits a fresh group list, then rebuilds
     * the groups whenever a program list of the page's channels changes. This happens only when
     * the context is a LifecycleOwner.
     */
    override fun registerAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
        super.registerAdapterDataObserver(observer)
        // Cancelling first keeps a single tracked collector even when several observers register.
        observerJob?.cancel("Register a new observer")
        observerJob = (mContext as? LifecycleOwner)?.lifecycleScope?.launch {
            differ.submitList(createProgramGroupItems())
            // The flows come from channelList as it is at launch; a later setChannelAndDate
            // changes which flows are collected only after a new observer registers. collect
            // suspends until the job is cancelled or the lifecycle scope ends.
            channelList.map { it.programRepository.programsStateFlow }.merge()
                .collect(ProgramListCollector(this@ProgramArrayAdapter))
        }
    }

    override fun unregisterAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
        super.unregisterAdapterDataObserver(observer)
        // Blocks the calling thread until cancelObserverJob returns.
        runBlocking {
            ProgramJobCanceller(this@ProgramArrayAdapter).cancelObserverJob()
        }
    }

    /**
     * channelList and calendarDate must be set before createProgramGroupItems runs, since it reads
     * both through getItemCount and visibleHourStart. The following day is fetched too because the
     * last group can run past midnight, up to 07:00 with groupHours 3.
     */
    fun setChannelAndDate(channelList: List<ChannelMedia>, aNewCalendarDate: Instant) {
        this.channelList = channelList
        val newDate = aNewCalendarDate.withTimeAtStartOfDay()
        EPGService.runFetchByChannelListAndTime(mContext, channelList, newDate)
        EPGService.runFetchByChannelListAndTime(mContext, channelList, newDate.plus(1.toDuration(DurationUnit.DAYS)))
        calendarDate = newDate
        val programs = createProgramGroupItems()
        differ.submitList(programs)
    }

    fun setOnProgramDataListener(aListener: ProgramDataListener?) {
        programDataListener = aListener
    }

    inner class ProgramRowViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        private val hourText: TextView = v.findViewById<TextView>(R.id.tvHourGroupText)!!
        private val programRow: LinearLayout = v.findViewById<LinearLayout>(R.id.tabloidEpgProgramRow)!!
        /**
         * Program total from the last bind, compared in onBindViewHolder to detect newly loaded
         * programs.
         */
        var programCount = 0

        fun bindContent(programCount: Int) {
            this.programCount = programCount
        }

        fun bindGroupHourStart(visibleHourStart: Instant) {
            hourText.text = visibleHourStart.toTimeString()
        }

        fun bindProgramsInGroup(programGroupData: ProgramGroupData) {
            // Adds one nested RecyclerView per channel; each takes weight 1 so channels share the
            // row width equally, and every column after the first gets a 32 px start margin.
            while (programRow.childCount < programGroupData.programLists.size) {
                val recyclerView = RecyclerView(mContext).apply {
                    this.itemAnimator = null
                    setBackgroundColor(resources.getColor(R.color.background_surface, context.theme))
                    elevation = resources.getDimension(R.dimen.cardview_default_elevation)
                    clipChildren = false
                    clipToPadding = false
                    setPadding(0, 12, 0, 12)
                    val layoutMgr = LinearLayoutManager(context)
                    layoutManager = layoutMgr
                }
                val childParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    1f
                ).apply {
                    if (programRow.childCount > 0) {
                        marginStart = 32
                    }
                }
                val programsAdapter = ProgramMediaRVAdapter(mContext, emptyList()).apply {
                    this.initAdapter(layoutSelector, null)
                    // Clicks in the column reach onMediaItemClick of this adapter.
                    this.setOnClickListener(this@ProgramArrayAdapter)
                }
                recyclerView.adapter = programsAdapter
                recyclerView.layoutParams = childParams
                programRow.addView(recyclerView)
            }
            // Surplus columns are removed from the front after their adapter is detached; the rest
            // are rebound by index below.
            while (programRow.childCount > programGroupData.programLists.size) {
                val child: View = programRow.getChildAt(0)
                if (child is RecyclerView) {
                    child.adapter = null
                }
                programRow.removeViewAt(0)
            }
            // Column i shows the programs of channelList[i] for this group; the cast holds because
            // the columns are RecyclerViews created above.
            programGroupData.programLists.forEachIndexed { index, list ->
                val recyclerLayout = programRow.getChildAt(index) as RecyclerView
                (recyclerLayout.adapter as ProgramMediaRVAdapter).set(list)
            }
        }
    }

    companion object {
        val TAG = ProgramArrayAdapter::class.simpleName
        /**
         * Shared by all instances: incremented on attach and decremented on detach of any
         * ProgramArrayAdapter.
         */
        var numAdaptersAttached = 0
        private val diffCallback = object : DiffUtil.ItemCallback<ProgramGroupData>() {
            // Rows are matched by group position and count as unchanged only when their id hash is
            // equal.
            override fun areItemsTheSame(oldItem: ProgramGroupData, newItem: ProgramGroupData): Boolean {
                return oldItem.position == newItem.position
            }

            override fun areContentsTheSame(oldItem: ProgramGroupData, newItem: ProgramGroupData): Boolean {
                return oldItem.id == newItem.id
            }
        }

        /**
         * Hours the epg day start is shifted forward.
         */
        val EPG_TIME_DISPLACEMENT = 4 // Hours
    }

    /**
     * programLists holds one list per channel in channelList order; id is the hash built in
     * createProgramGroupItems.
     */
    data class ProgramGroupData(
        val position: Int,
        val programLists: List<List<ProgramMedia>>,
        val id: Long
    )

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        numAdaptersAttached++
        super.onAttachedToRecyclerView(recyclerView)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        numAdaptersAttached--
        super.onDetachedFromRecyclerView(recyclerView)
    }
}
