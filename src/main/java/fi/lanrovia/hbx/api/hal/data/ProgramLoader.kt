/*
 * Turns EPG command Intents into program queries and stores the results in EPGRepository.
 * onStartCommand only queues the Intent. handleIntent decodes the command ordinal and either
 * clears state at once or launches a fetch in fetchScope. Because fetchScope is a child of scope,
 * CLEAR and CANCEL can stop every running fetch without stopping the coroutine started in init.
 * dayStates remembers, per channel and day start, whether a day is loading or loaded, so repeated
 * day fetches skip those days.
 */
package fi.lanrovia.hbx.api.hal.data

import android.content.Intent
import app.background.ChannelListStateWaiter
import app.background.ClearProgramsLambda
import app.background.CollectLoaderFlowLambda
import co.touchlab.kermit.Logger
import fi.lanrovia.hbx.api.app.AppViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import org.koin.core.component.KoinComponent
import tv.lanrovia.hyper.api.client.HalAPI
import tv.lanrovia.hyper.api.model.common.withTimeAtStartOfDay
import tv.lanrovia.hyper.api.model.xrtv.ProgramMedia
import tv.lanrovia.hyper.api.model.xrtv.filter.ChannelTerm
import tv.lanrovia.hyper.api.model.xrtv.filter.IntervalTerm
import tv.lanrovia.hyper.api.model.xrtv.filter.MediaProfileTerm
import tv.lanrovia.hyper.api.model.xrtv.filter.MediaQueryFilter
import tv.lanrovia.hyper.api.model.xrtv.filter.OngoingLimitTerm
import tv.lanrovia.hyper.api.model.xrtv.filter.OngoingTerm
import tv.lanrovia.hyper.api.model.xrtv.transform.HalResourceTransformFactory
import java.util.concurrent.ConcurrentHashMap
import kotlin.time.Duration.Companion.days

/**
 * Runs the EPG commands that [EPGService] sends (no Android service): each Intent carries the
 * command ordinal under "command" and its arguments ("channel_list", "date", "offset", "limit",
 * "self"). Commands are handled one after another; the fetches they start run in parallel.
 */
class ProgramLoader : KoinComponent {

    /** Order is the wire format of the "command" extra. */
    enum class ServiceCommand {
        /**
         * Senders put the ordinal into "command", so inserting or reordering entries changes which
         * command an existing sender triggers.
         */
        CLEAR,
        CANCEL,
        CLEAR_PROGRAMS,
        FETCH_PROGRAMS_FOR_NOW,
        UPDATE_PROGRAMS,
        FETCH_PROGRAMS_FOR_TWO_WEEKS,
        FETCH_PROGRAMS_FOR_TODAY,
        FETCH_PROGRAMS_FOR_DATE_AND_CHANNEL_LIST
    }

    companion object {
        const val TAG = "ProgramLoader"
        /** Program queries ask for this many items per page. */
        private const val PROGRAM_QUERY_LIMIT = 500
    }

    val epgRepository: EPGRepository by lazy(ProgramLoaderInjectEPGRepository(this, null, null))
    val appViewModel: AppViewModel by lazy(ProgramLoaderInjectAppViewModel(this, null, null))

    fun getRepository(): EPGRepository = epgRepository

    /**
     * With UNLIMITED capacity, trySend in onStartCommand never fails because the buffer is full,
     * so commands are not dropped while the channel is open.
     */
    val channel = Channel<Intent>(Channel.UNLIMITED)

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    /**
     * The SupervisorJob has scope's job as its parent. Cancelling scope also cancels fetches, one
     * failing fetch leaves the others running, and cancelChildren on this job stops fetches
     * without touching the init coroutine.
     */
    private val fetchScope = CoroutineScope(SupervisorJob(scope.coroutineContext.job) + Dispatchers.Default)

    /** What is held per channel and day start, so a loaded day is not asked for again. */
    private val dayStates = ConcurrentHashMap<String, ChannelMediaRepository.StateHolder>()

    init {
        scope.launch { CollectLoaderFlowLambda(this@ProgramLoader)() }
    }

    fun onStartCommand(intent: Intent) {
        channel.trySend(intent)
    }

    suspend fun handleIntent(intent: Intent) {
        // A missing extra gives -1, and an ordinal past the last entry also gives null; both reach
        // the null branch and are only logged.
        val command = ServiceCommand.entries.getOrNull(intent.getIntExtra("command", -1))
        Logger.v(TAG) { "Command $command" }
        when (command) {
            ServiceCommand.CLEAR -> {
                // cancelChildren rather than cancel keeps fetchScope usable for later launches.
                fetchScope.coroutineContext.job.cancelChildren()
                dayStates.clear()
                epgRepository.clear()
            }
            ServiceCommand.CANCEL -> fetchScope.coroutineContext.job.cancelChildren()
            ServiceCommand.CLEAR_PROGRAMS -> {
                dayStates.clear()
                ClearProgramsLambda(epgRepository).run()
            }
            ServiceCommand.FETCH_PROGRAMS_FOR_NOW -> fetchScope.launch {
                val ids = channelIds(intent)
                if (ids.isEmpty()) return@launch
                // The 0L default is never used because hasExtra is checked first; without a date,
                // the current time is used. Limit defaults to 2 and offset to 0.
                val time = if (intent.hasExtra("date")) Instant.fromEpochMilliseconds(intent.getLongExtra("date", 0L)) else Clock.System.now()
                val filter = programFilter(ids)
                    .addTerm(OngoingTerm.of(time))
                    .addTerm(OngoingLimitTerm.of(intent.getIntExtra("limit", 2), intent.getIntExtra("offset", 0)))
                fetchPartialPrograms(this@ProgramLoader, filter, null)
            }
            ServiceCommand.UPDATE_PROGRAMS -> fetchScope.launch {
                val self = intent.getStringArrayListExtra("self") ?: return@launch
                removeDeletedResources(self, this@ProgramLoader)
            }
            ServiceCommand.FETCH_PROGRAMS_FOR_TWO_WEEKS -> fetchScope.launch {
                val today = Clock.System.now().withTimeAtStartOfDay()
                // Covers the day starts from seven days before today to six days after it, 14 days
                // in all.
                fetchDays(channelIds(intent), today - 7.days, 14)
            }
            ServiceCommand.FETCH_PROGRAMS_FOR_TODAY -> fetchScope.launch {
                fetchDays(channelIds(intent), Clock.System.now().withTimeAtStartOfDay(), 1)
            }
            ServiceCommand.FETCH_PROGRAMS_FOR_DATE_AND_CHANNEL_LIST -> fetchScope.launch {
                val date = Instant.fromEpochMilliseconds(intent.getLongExtra("date", Clock.System.now().toEpochMilliseconds()))
                fetchDays(channelIds(intent), date.withTimeAtStartOfDay(), 1)
            }
            null -> Logger.w(TAG) { "Unknown command ${intent.getIntExtra("command", -1)}" }
        }
    }

    /** The "channel_list" extra, or every channel once the channel list has loaded. */
    private suspend fun channelIds(intent: Intent): List<String> {
        // A given list is used as it is, even when empty. Only without the extra does the loader
        // wait on ChannelListStateWaiter before reading the channel list.
        intent.getStringArrayListExtra("channel_list")?.let { return it }
        ChannelListStateWaiter(this).run()
        return epgRepository.channelMediaListStateFlow.value.map { it.channelId }
    }

    /** Loads [days] days from [from] for the channels whose days are not loaded yet. */
    private suspend fun fetchDays(ids: List<String>, from: Instant, days: Int) {
        for (day in 0 until days) {
            val start = from + day.days
            // The filter also claims days: an id that is not yet loading or loaded is marked
            // LOADING before the query, so an overlapping fetchDays call skips it. An id with no
            // known channel gets no entry, so it is asked for again next time.
            val missing = ids.filter { id ->
                val key = "$id@${start.toEpochMilliseconds()}"
                val state = dayStates[key]?.state
                if (state == EPGRepository.CacheState.LOADED || state == EPGRepository.CacheState.LOADING) false
                else {
                    epgRepository.getChannelsByChannelId(id).firstOrNull()?.let {
                        dayStates[key] = ChannelMediaRepository.StateHolder(EPGRepository.CacheState.LOADING, start.toEpochMilliseconds(), it)
                    }
                    true
                }
            }
            if (missing.isEmpty()) continue
            try {
                val filter = programFilter(missing).addTerm(IntervalTerm.of(start, start + 1.days))
                // coroutineScope returns only after everything loadLoadedPrograms launches in it
                // has finished, so LOADED is set only after that work is done.
                coroutineScope { loadLoadedPrograms(this@ProgramLoader, filter) }
                missing.forEach { dayStates["$it@${start.toEpochMilliseconds()}"]?.state = EPGRepository.CacheState.LOADED }
            } catch (e: Throwable) {
                // On failure or cancellation the claims are dropped, so a later command can retry
                // those days. Rethrowing skips the remaining days.
                missing.forEach { dayStates.remove("$it@${start.toEpochMilliseconds()}") }
                throw e
            }
        }
    }

    /**
     * The base query of every program fetch: program profile, full view, the given channel ids and
     * pages of PROGRAM_QUERY_LIMIT items.
     */
    private fun programFilter(ids: List<String>): MediaQueryFilter =
        MediaQueryFilter()
            .addProfile(MediaProfileTerm.PROGRAM)
            .setView(MediaQueryFilter.MediaView.FULL)
            .addTerm(ChannelTerm.ofIds(ids))
            .also { it.limit = PROGRAM_QUERY_LIMIT }

    /**
     * Runs the query of [filter] (all its pages) and stores the programs with [cacheState]. Of
     * [ids] (program hrefs held before), the ones the query no longer returns are fetched one by
     * one, so deleted ones are noticed.
     */
    suspend fun fetchPrograms(filter: MediaQueryFilter?, ids: List<String>? = null, cacheState: EPGRepository.CacheState? = null) {
        // stored is handed to ProgramCollector, and what it holds after the collect decides which
        // ids count as returned.
        val stored = mutableSetOf<ProgramMedia>()
        if (filter != null) {
            HalAPI.postHalBuilderTransformed(
                filter.toString(),
                HalResourceTransformFactory().getListTransformForClass(ProgramMedia::class)
            ).collect(ProgramCollector(stored, this, cacheState))
        }
        val returned = stored.map { it.resourceHref }.toSet()
        // For example, ids [a, b, c] with returned {a, c} give [b]. Null ids give nothing, and a
        // null filter makes every id missing.
        val missing = ids.orEmpty().filterNot { it in returned }
        if (missing.isNotEmpty()) coroutineScope { removeDeletedResources(missing, this@ProgramLoader) }
    }
}
