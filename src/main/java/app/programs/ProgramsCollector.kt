/*
 * Streams the program airing now into a producer scope, recomputing it whenever the repository's
 * program list changes or the current program ends. Each pick also updates the repository's
 * timestamps and its mutable current-program value before being sent.
 */
package app.programs

import java.util.concurrent.CancellationException
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.collectLatest
import tv.lanrovia.hyper.api.model.common.isAfterNow
import tv.lanrovia.hyper.api.model.common.isBeforeNow
import tv.lanrovia.hyper.api.model.xrtv.ProgramMedia
import tv.lanrovia.hyper.api.model.xrtv.ProgramRepository

class ProgramsCollector(private val repository: ProgramRepository) {
    suspend operator fun invoke(scope: ProducerScope<ProgramMedia?>) {
        // Catching cancellation lets invoke return normally when the producer is cancelled,
        // instead of rethrowing.
        try {
            // collectLatest cancels the running loop when a new list arrives, so a pending wait
            // for a program's end is dropped and the new list is scanned.
            repository.programsStateFlow.collectLatest {
                var program: ProgramMedia?
                // Sends the program airing now, again each time one ends, until the repository says to stop
                do {
                    // When no program spans now, program is null, and null is still recorded and
                    // sent; if several overlap, the first in list order wins.
                    program = it.firstOrNull { it.mStartTime.isBeforeNow() && it.mStopTime.isAfterNow() }
                    repository.updateTimeStamps(program)
                    repository.mutableCurrentProgram.value = program
                    scope.send(program)
                } while (!repository.delayCollectorUntilProgramEnds(program))
            }
        } catch (e: CancellationException) {}
    }
}
