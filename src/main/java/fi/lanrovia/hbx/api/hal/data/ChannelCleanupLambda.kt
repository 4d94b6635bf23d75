/*
 * Removes one day of a channel's cached programs, starting at the holder's start time.
 */
package fi.lanrovia.hbx.api.hal.data

import kotlinx.coroutines.CoroutineScope
import kotlin.time.DurationUnit
import kotlin.time.toDuration

internal suspend fun CoroutineScope.cleanupChannel(epgRepository: EPGRepository, stateHolder: ChannelMediaRepository.StateHolder) {
    val channelId = stateHolder.channel.channelId
    // Window example: a start of 1,000 ms covers 1,000 to 86,401,000 ms.
    epgRepository.getProgramContainerByChannelId(channelId)
        .removeRange(stateHolder.startTimeMs, stateHolder.startTimeMs + 1.toDuration(DurationUnit.DAYS).inWholeMilliseconds)
}
