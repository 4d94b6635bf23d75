package app.repositories

import fi.lanrovia.hbx.api.hal.repositories.ContinueWatchingRepository

/**
 * Sends a refresh signal to the repository channel.
 */
class ContinueWatchingSignal(
    private val repository: ContinueWatchingRepository
) {
    suspend operator fun invoke() {
        // Suspends while the channel is full; throws once it is closed.
        repository.refreshChannel.send(Unit)
    }
}
