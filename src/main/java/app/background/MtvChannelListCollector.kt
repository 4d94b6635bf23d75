/*
 * Feeds each value of the repository's mTV channel media list flow into a ChannelMediaCollector
 * created with argument 4.
 */
package app.background

import fi.lanrovia.hbx.api.hal.data.ChannelMediaRepository

internal class MtvChannelListCollector(
    private val repository: ChannelMediaRepository
) {
    suspend fun run() {
        repository.mTVChannelMediaListStateFlow.collect(ChannelMediaCollector(repository, 4))
    }
}
