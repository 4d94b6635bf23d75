package app.background

import fi.lanrovia.hbx.api.hal.data.ProgramLoader

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.takeWhile

internal class ChannelListStateWaiter(
    private val loader: ProgramLoader
) {
    // Returns once the channel media list is no longer empty.
    suspend fun run() {
        // A StateFlow emits its current value first, so a filled list returns at once.
        loader.epgRepository.channelMediaListStateFlow
            .takeWhile { (it as List<*>).isEmpty() }
            .collect()
    }
}
