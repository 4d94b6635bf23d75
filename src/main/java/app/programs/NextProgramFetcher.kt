/*
 * Suspends until the channel's next-program flow emits, then returns that first value, or null if
 * it completes empty.
 */
package app.programs

import kotlinx.coroutines.flow.firstOrNull
import tv.lanrovia.hyper.api.model.xrtv.ChannelMedia

class NextProgramFetcher(private val media: ChannelMedia) {
    suspend operator fun invoke() = media.programRepository.nextProgramFlow.firstOrNull()
}
