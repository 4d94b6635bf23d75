package tv.lanrovia.hyper.api.model.xrtv

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.datetime.Instant

// Passes on only the programs that start at or after start and before end
internal class ProgramsBetweenFlowCollector(
    private val collector: FlowCollector<List<ProgramMedia>>,
    private val start: Instant,
    private val end: Instant
) : FlowCollector<List<ProgramMedia>> {
    /**
     * Every upstream list is forwarded, even when filtering leaves it empty, so downstream gets
     * one emission per source list.
     */
    override suspend fun emit(value: List<ProgramMedia>) {
        collector.emit(
            value.filter { programMedia ->
                programMedia.mStartTime >= start && programMedia.mStartTime < end
            }
        )
    }
}
