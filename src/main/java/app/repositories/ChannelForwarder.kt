/*
 * Relays each Unit received from the repository's refresh channel into the producer scope, looping
 * until that channel is closed for receive; a close that races a pending receive is swallowed, and
 * the loop then ends.
 */
package app.repositories

import fi.lanrovia.hbx.api.hal.repositories.ContinueWatchingRepository
import kotlinx.coroutines.channels.ClosedReceiveChannelException
import kotlinx.coroutines.channels.ProducerScope

/**
 * Forwards repository refresh signals into the supplied producer scope.
 */
class ChannelForwarder(
    private val repository: ContinueWatchingRepository,
    private val producer: ProducerScope<Unit>
) {
    suspend operator fun invoke() {
        while (!repository.refreshChannel.isClosedForReceive) {
            try {
                repository.refreshChannel.receive()
                producer.send(Unit)
            } catch (ignored: ClosedReceiveChannelException) {
                // ignore closed channel
            }
        }
    }
}
