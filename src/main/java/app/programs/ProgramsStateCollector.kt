package app.programs

import java.util.concurrent.CancellationException
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.collectLatest
import tv.lanrovia.hyper.api.model.common.isAfterNow
import tv.lanrovia.hyper.api.model.xrtv.ProgramMedia
import tv.lanrovia.hyper.api.model.xrtv.ProgramRepository

/**
 * Sends at most limit unfinished programs; collectLatest drops the wait whenever a newer list
 * arrives.
 */
private suspend fun ProducerScope<List<ProgramMedia>>.ProgramsStateCollector(
    repository: ProgramRepository,
    limit: Int,
) = try {
    repository.programsStateFlow
        .collectLatest { programs ->
            // Sends the programs not yet ended again each time the first of them ends.
            do {
                // Refiltered on every pass so programs that ended during the wait drop out; a
                // negative limit throws.
                val filtered = programs
                    .filter { program -> program.mStopTime.isAfterNow() }
                    .take(limit)

                send(filtered)
            } while (!repository.delayCollectorUntilProgramEnds(filtered.firstOrNull()))
        }
} catch (e: CancellationException) {
    // Cancellation ends the collection quietly.
}
