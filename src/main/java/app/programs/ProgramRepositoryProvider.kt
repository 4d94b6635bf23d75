/*
 * Resolves the ProgramRepository for one channel from the channel's Koin instance and logs which
 * repository instance was returned.
 */
package app.programs

import co.touchlab.kermit.Logger
import org.koin.core.qualifier.named
import tv.lanrovia.hyper.api.model.xrtv.ChannelMedia
import tv.lanrovia.hyper.api.model.xrtv.ProgramRepository

class ProgramRepositoryProvider(private val media: ChannelMedia) : () -> ProgramRepository {
    override fun invoke(): ProgramRepository {
        // getOrCreateScope reuses the scope already opened under this channel id, so later calls
        // for the same channel resolve from that one scope.
        val repository = with(media.koin) { getOrCreateScope(media.channelId, named("channelRepo")).get<ProgramRepository>() }
        Logger.v { "Got a program repository for channel ${media.channelId} ($repository)" }
        return repository
    }
}
