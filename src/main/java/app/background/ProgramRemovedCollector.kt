/*
 * Drains the EPG repository's program-removed channel into a ChannelMediaCollector created with
 * argument 3. A burst of signals is debounced by 100 ms down to the last one.
 */
package app.background

import fi.lanrovia.hbx.api.hal.data.ChannelMediaRepository

import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.receiveAsFlow

internal class ProgramRemovedCollector(
    private val repository: ChannelMediaRepository
) {
    suspend fun run() {
        repository.epgRepository.notifyProgramRemovedChannel
            .receiveAsFlow()
            .debounce(100)
            .collect(ChannelMediaCollector(repository, 3))
    }
}
