/*
 * Passes on each list from the source flow, possibly empty, keeping only programs that start at or
 * after start and before end.
 */
package tv.lanrovia.hyper.api.model.xrtv

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.datetime.Instant

internal class ProgramsBetweenFlow(
    private val source: Flow<List<ProgramMedia>>,
    private val start: Instant,
    private val end: Instant
) : Flow<List<ProgramMedia>> {
    override suspend fun collect(collector: FlowCollector<List<ProgramMedia>>) {
        source.collect(ProgramsBetweenFlowCollector(collector, start, end))
    }
}
