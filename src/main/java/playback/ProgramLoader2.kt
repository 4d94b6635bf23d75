package playback

import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import tv.lanrovia.hyper.api.model.xrtv.ChannelMedia
import tv.lanrovia.hyper.api.model.xrtv.ProgramMedia

/**
 * Waits for the first list holding a program with startTime <= delay < endTime; throws
 * NoSuchElementException if the flow ends first.
 */
suspend fun loadFirstProgram(mMedia: ChannelMedia, delay: Long): ProgramMedia? {
    return mMedia.programsFlow
            .map { programs -> programs.firstOrNull { it.mStartTime.toEpochMilliseconds() <= delay && it.mStopTime.toEpochMilliseconds() > delay } }
            .filterNotNull()
            .onEach { logProgramMedia(it) }
            .first()
}
