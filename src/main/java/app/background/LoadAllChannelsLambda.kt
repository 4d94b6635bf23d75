/*
 * Loads channel data in two stages. Both device channel lists are fetched at once on
 * Dispatchers.Default, and invoke suspends until both finish. It then launches the full channel
 * fetch, stores that job in repository.channelsJob and returns without waiting for it.
 */
package app.background

import fi.lanrovia.hbx.api.hal.data.EPGRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import tv.lanrovia.hyper.api.model.xrtv.ChannelMedia

internal class LoadAllChannelsLambda constructor (private val repository: EPGRepository) {

    suspend operator fun invoke(scope: CoroutineScope) {
        // Start fetching TV and Radio categories in parallel
        listOf(
            scope.launch(Dispatchers.Default) {
                repository.fetchDeviceChannels("tv")
            },
            scope.launch(Dispatchers.Default) {
                repository.fetchDeviceChannels("radio")
            }
        ).joinAll()

        // Channels are fetched only after both device channel lists have loaded
        repository.channelsJob = scope.launch(Dispatchers.Default) {
            repository.fetchChannels()
            // This runs only after fetchChannels returns, so the all-channels category keeps just
            // the TV entries from the state flow's value at that moment.
            repository.allChannelsCategory.channelMediaList =
                repository.channelMediaListStateFlow.value.filter {
                    it.channelType == ChannelMedia.ChannelType.TV
                }
        }
    }
}
