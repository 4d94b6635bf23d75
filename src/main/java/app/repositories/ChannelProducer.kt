/*
 * Starts a ChannelForwarder in a new coroutine launched on the given producer scope, so invoke
 * returns at once while forwarding runs as that scope's child.
 */
package app.repositories

import fi.lanrovia.hbx.api.hal.repositories.ContinueWatchingRepository
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.launch

/**
 * Launches forwarding of repository refresh signals into the producer scope.
 */
class ChannelProducer(
    private val repository: ContinueWatchingRepository
) {
    suspend operator fun invoke(scope: ProducerScope<Unit>) {
        scope.launch {
            ChannelForwarder(
                repository = repository,
                producer = scope
            ).invoke()
        }
    }
}
