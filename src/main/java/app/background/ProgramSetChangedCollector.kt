/*
 * Drains the program-set-changed channel, which ClearProgramsLambda signals, into a
 * ChannelMediaCollector created with argument 2. Bursts are debounced by 100 ms.
 */
package app.background

import fi.lanrovia.hbx.api.hal.data.ChannelMediaRepository

import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.receiveAsFlow

internal class ProgramSetChangedCollector(
    private val repository: ChannelMediaRepository
) {
    suspend fun run() {
        repository.epgRepository.notifyProgramSetChangedChannel
            .receiveAsFlow()
            .debounce(100)
            .collect(ChannelMediaCollector(repository, 2))
    }
}
