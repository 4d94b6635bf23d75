package playback

import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import tv.lanrovia.hyper.api.model.xrtv.ChannelMedia
import tv.lanrovia.hyper.api.model.xrtv.ProgramMedia

/**
 * Waits for the first list holding a program with startTime <= time < endTime; throws
 * NoSuchElementException if the flow ends first.
 */
suspend fun loadFirstProgram(channel: ChannelMedia, time: Long): ProgramMedia? {
    return channel.programsFlow
            .map { programs -> programs.firstOrNull { it.mStartTime.toEpochMilliseconds() <= time && it.mStopTime.toEpochMilliseconds() > time } }
            .filterNotNull()
            .onEach { logProgramMedia(it) }
            .first()
}
