/*
 * Clears the repository, sets up its EPG repository, and then adds the all-channels category as
 * checked, in that order.
 */
package app.background

import fi.lanrovia.hbx.api.hal.data.ChannelMediaRepository

internal class SetupRepositoryLambda(
    private val repository: ChannelMediaRepository
) {
    suspend fun run() {
        repository.clear()
        repository.epgRepository.setupRepository()
        repository.addCheckedChannelCategory(repository.allChannelsCategory)
    }
}
