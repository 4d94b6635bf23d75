package fi.lanrovia.hbx.api.client.ui

internal class ChannelFlowCollector(
    private val fragment: RadioFragment
) {
    suspend fun run() {
        // Every current-channel value, null included, goes to RadioChannelCollector2.
        fragment.viewModel.currentChannelFlow.collect(RadioChannelCollector2(fragment))
    }
}
