/*
 * Empties the program container of each channel now in the channel media list. After each one it
 * signals the program-set-changed channel.
 */
package app.background

import fi.lanrovia.hbx.api.hal.data.EPGRepository

import tv.lanrovia.hyper.api.model.xrtv.ChannelMedia

internal class ClearProgramsLambda(
    private val repository: EPGRepository
) {
    suspend fun run() {
        val channels = repository.channelMediaListStateFlow.value as List<*>
        for (item in channels) {
            val channel = item as ChannelMedia
            val container = repository.getProgramContainerByChannelId(channel.channelId)
            container.clearPrograms()
            // This sends one signal per channel, and ProgramSetChangedCollector's debounce merges
            // the burst into a single one.
            repository.notifyProgramSetChangedChannel.trySend(Unit)
        }
    }
}
