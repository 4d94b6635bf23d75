/*
 * Gathers program batches emitted by a flow into a caller-owned set, going through the loader's
 * EPG repository.
 */
package fi.lanrovia.hbx.api.hal.data

import tv.lanrovia.hyper.api.model.xrtv.ProgramMedia
import kotlinx.coroutines.flow.FlowCollector

internal class ProgramCollector(
    private val collection: MutableSet<in ProgramMedia>,
    private val programLoader: ProgramLoader,
    private val collectState: EPGRepository.CacheState?
) : FlowCollector<List<ProgramMedia>> {
    /**
     * Each batch is merged with this collector's cache state, and whatever the merge returns is
     * added; a set keeps one of equal items.
     */
    override suspend fun emit(value: List<ProgramMedia>) {
        collection.addAll(
            programLoader.epgRepository.addOrUpdatePrograms(
                newPrograms = value,
                loadState = collectState
            )
        )
    }
}
