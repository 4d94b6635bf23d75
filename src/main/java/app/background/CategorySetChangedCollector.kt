/*
 * Drains the EPG repository's category-set-changed channel into a ChannelMediaCollector created
 * with argument 1. A burst of signals is debounced by 100 ms down to the last one.
 */
package app.background

import fi.lanrovia.hbx.api.hal.data.ChannelMediaRepository

import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.receiveAsFlow

internal class CategorySetChangedCollector(
    private val repository: ChannelMediaRepository
) {
    suspend fun run() {
        repository.epgRepository.notifyCategorySetChangedChannel
            .receiveAsFlow()
            .debounce(100)
            .collect(ChannelMediaCollector(repository, 1))
    }
}
