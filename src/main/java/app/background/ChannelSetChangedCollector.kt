/*
 * Drains the EPG repository's channel-set-changed channel into a ChannelMediaCollector created
 * with argument 0. A burst of signals is debounced by 100 ms down to the last one.
 */
package app.background

import fi.lanrovia.hbx.api.hal.data.ChannelMediaRepository

import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.receiveAsFlow

internal class ChannelSetChangedCollector(
    private val repository: ChannelMediaRepository
) {
    suspend fun run() {
        repository.epgRepository.notifyChannelSetChangedChannel
            .receiveAsFlow()
            .debounce(100)
            .collect(ChannelMediaCollector(repository, 0))
    }
}
