/*
 * Keeps an in-memory, sorted list of programs in a state flow, guarded by a mutex for writes, and
 * records the day starts touched by each merge for a later bulk commit. Readers get the program on
 * air from a cached value that is recomputed only once it stops airing. The current, upcoming and
 * next-program flows re-run on each list change and wake again one second after the current
 * program ends. getCurrentProgram also sets the not-found timestamp and the no-EPG flag as side
 * effects.
 */
package tv.lanrovia.hyper.api.model.xrtv

import co.touchlab.kermit.Logger
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import tv.lanrovia.hyper.api.model.common.isAfterNow
import tv.lanrovia.hyper.api.model.common.isBeforeNow
import tv.lanrovia.hyper.api.model.common.withTimeAtStartOfDay

class ProgramRepository {
    private val programsMutex = Mutex()
    private val mutablePrograms = MutableStateFlow<List<ProgramMedia>>(listOf())
    val programsStateFlow = mutablePrograms.asStateFlow()

    private val bulkMutex = Mutex()
    /**
     * Day starts in epoch millis, guarded by bulkMutex and emptied by commitBulkAdditions.
     */
    private val pendingBulkStarts = mutableSetOf<Long>()

    /**
     * Merges and sorts the given list of programs into this repository, avoiding any duplicates
     *
     * @param newPrograms programs to merge
     * @return true
     */
    suspend fun mergePrograms(newPrograms: List<ProgramMedia>): Boolean {
        programsMutex.withLock {
            // Existing programs that share a start time with any new one are replaced; distinctBy
            // then keeps the first of each resourceHref, so an existing entry wins over a new one
            // with the same href but a different start.
            mutablePrograms.value = (mutablePrograms.value
                .filterNot { program -> newPrograms.map { it.mStartTime }.contains(program.mStartTime) }
                    + newPrograms)
                .distinctBy { it.resourceHref }.sorted()

            // A program starting at 10:30 adds that day's midnight, while one starting exactly at
            // midnight adds nothing.
            val starts = newPrograms.mapNotNull { from ->
                val roundStart = from.mStartTime.withTimeAtStartOfDay()
                if (roundStart == from.mStartTime) null else roundStart
            }.distinct()

            // bulkMutex is taken while programsMutex is held, so any code taking both must lock in
            // this order.
            starts.forEach { start: Instant ->
                bulkMutex.withLock {
                    pendingBulkStarts.add(start.toEpochMilliseconds())
                }
            }
        }
        return true
    }

    suspend fun addContent(newPrograms: List<ProgramMedia>): Boolean {
        return mergePrograms(newPrograms)
    }

    suspend fun updateContent(programMedia: ProgramMedia): Boolean {
        mergePrograms(listOf(programMedia))
        return true
    }

    var currentProgramSearchTimeStamp: Instant? = null

    var currentProgramNotFoundTimeStamp: Instant? = null

    internal fun updateTimeStamps(media: ProgramMedia?) {
        // The not-found timestamp takes the search timestamp only when no program is on air, and
        // is cleared otherwise.
        currentProgramNotFoundTimeStamp = if (media == null) currentProgramSearchTimeStamp else null
        // True only when nothing is on air and the list itself is empty.
        hasNoEPGServerSide = media == null && mutablePrograms.value.isEmpty()
    }

    /**
     * Suspends until the given program has ended.
     *
     * @return true when there is no end time to wait for, false after waiting
     */
    internal suspend fun delayCollectorUntilProgramEnds(media: ProgramMedia?): Boolean {
        val stopTime = media?.mStopTime ?: return true
        // Waits until one second past the stop time; a stop time five minutes ahead gives 301000
        // ms, and a past stop time gives a non-positive delay that returns at once.
        delay(1000 + stopTime.toEpochMilliseconds() - Clock.System.now().toEpochMilliseconds())
        return false
    }

    suspend fun clearPrograms() {
        programsMutex.withLock {
            mutablePrograms.value = listOf()
        }
    }

    /**
     * Commit the bulk additions (possible new starts)
     * @return the pending day start times (epoch millis) collected since the last commit
     */
    suspend fun commitBulkAdditions(): Set<Long> {
        return bulkMutex.withLock {
            val starts = pendingBulkStarts.toSet()
            pendingBulkStarts.clear()
            starts
        }
    }

    var hasNoEPGServerSide = false
        internal set

    /**
     * Cache of the program on air, refreshed lazily by getCurrentProgram.
     */
    internal val mutableCurrentProgram = MutableStateFlow<ProgramMedia?>(null)
    private val currentProgramState = mutableCurrentProgram.asStateFlow()

    fun getCurrentProgram(): ProgramMedia? {
        // Recomputed only when there is no cached program or it is no longer airing, which also
        // skips updateTimeStamps while the cache is valid.
        if (mutableCurrentProgram.value == null || !mutableCurrentProgram.value!!.mStartTime.isBeforeNow() || !mutableCurrentProgram.value!!.mStopTime.isAfterNow()) {
            // Takes the first airing program in list order.
            val value = mutablePrograms.value.find { it.mStartTime.isBeforeNow() && it.mStopTime.isAfterNow() }
            updateTimeStamps(value)
            mutableCurrentProgram.value = value
        }
        return currentProgramState.value
    }

    fun getCurrentProgramFlow(): Flow<ProgramMedia?> {
        return channelFlow {
            // collectLatest cancels the waiting loop when the list changes and restarts it with
            // the new list. When nothing is on air, the loop ends after one null and waits for the
            // next list.
            programsStateFlow.collectLatest {
                do {
                    val current = getCurrentProgram()
                    send(current)
                } while (!delayCollectorUntilProgramEnds(current))
            }
        }.onCompletion {
            Logger.v("ProgramRepository") { "getCurrentProgramFlow collection ended" }
        }.catch {
            Logger.e("ProgramRepository", it) { it.message ?: "Error collecting for current program" }
        }
    }

    @Deprecated("Please use the current programs flow instead since this method requires polling")
    fun getCurrentPrograms(count: Int): List<ProgramMedia> {
        val current = getCurrentProgram() ?: return listOf()
        val programs = mutablePrograms.value
        // indexOf matches by equality, giving -1 when the cached current program is no longer in
        // the list, for example after clearPrograms.
        val index = programs.indexOf(current)
        if (index < 0 || index > programs.size) return listOf()
        // The current program first, then the ones after it.
        return programs.drop(index).take(count)
    }


    fun getCurrentProgramsFlow(count: Int): Flow<List<ProgramMedia>> {
        return channelFlow {
            programsStateFlow.collectLatest { programs ->
                do {
                    val current = getCurrentProgram()
                    // This filters the snapshot received by collectLatest, not the latest state
                    // value. The program on air comes first.
                    send(programs.filter { it.mStopTime.isAfterNow() }.take(count))
                } while (!delayCollectorUntilProgramEnds(current))
            }
        }.onCompletion {
            Logger.v("ProgramRepository") { "getCurrentProgramsFlow collection ended" }
        }
    }


    /** [getCurrentProgramFlow] and [getNextProgramFlow], for callers that read them as properties. */
    val currentProgramFlow: Flow<ProgramMedia?>
        /**
         * The explicit JVM names keep these getters from clashing with the getCurrentProgramFlow
         * and getNextProgramFlow functions.
         */
        @JvmName("currentProgramFlowValue") get() = getCurrentProgramFlow()

    val nextProgramFlow: Flow<ProgramMedia?>
        @JvmName("nextProgramFlowValue") get() = getNextProgramFlow()

    fun getNextProgramFlow(): Flow<ProgramMedia?> {
        return channelFlow {
            programsStateFlow.collectLatest { programs ->
                do {
                    val current = getCurrentProgram()
                    // Takes the first program in list order that has not started yet.
                    send(programs.firstOrNull { it.mStartTime.isAfterNow() })
                } while (!delayCollectorUntilProgramEnds(current))
            }
        }.onCompletion {
            Logger.v("ProgramRepository") { "next program flow collection ended" }
        }.catch {
            Logger.e("ProgramRepository", it) { it.message ?: "Error collecting next program" }
        }
    }

    suspend fun remove(program: ProgramMedia) {
        programsMutex.withLock {
            // Removes every entry equal to the given program.
            mutablePrograms.value = mutablePrograms.value.filterNot { it == program }
        }
    }

    suspend fun removeRange(from: Long, to: Long): List<ProgramMedia> {
        val fromInstant = Instant.fromEpochMilliseconds(from)
        val toInstant = Instant.fromEpochMilliseconds(to)
        var categorized: Pair<List<ProgramMedia>, List<ProgramMedia>> = Pair(emptyList(), emptyList())
        programsMutex.withLock {
            // The range is half-open by start time: a program starting exactly at `to` is kept.
            // The removed programs are returned.
            categorized = mutablePrograms.value.partition { it.mStartTime >= fromInstant && it.mStartTime < toInstant }
            mutablePrograms.value = categorized.second
        }
        return categorized.first
    }
}
