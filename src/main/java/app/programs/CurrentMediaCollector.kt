package app.programs

import java.util.concurrent.CancellationException
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.collectLatest
import tv.lanrovia.hyper.api.model.common.isAfterNow
import tv.lanrovia.hyper.api.model.xrtv.ProgramMedia
import tv.lanrovia.hyper.api.model.xrtv.ProgramRepository

/**
 * Sends null when no program starts after now; collectLatest restarts on each new list.
 */
private suspend fun ProducerScope<ProgramMedia?>.CurrentMediaCollector(
    repository: ProgramRepository,
) = try {
    repository.programsStateFlow
        .collectLatest { programs ->
            // Sends the first program starting after now, again each time the program on air ends;
            // with none on air, only a new list sends again.
            do {
                // Matches on start time, so a program already running is never picked.
                val current = programs
                    .firstOrNull { program -> program.mStartTime.isAfterNow() }

                send(current)
            } while (!repository.delayCollectorUntilProgramEnds(repository.getCurrentProgram()))
        }
} catch (e: CancellationException) {
    // Cancellation ends the collection quietly.
}
