package fi.lanrovia.hbx.api.client.ui

internal class ChannelFlowCollector(
    private val fragment: RadioFragment
) {
    suspend fun run() {
        // Every current-channel value, null included, goes to CurrentRadioChannelCollector.
        fragment.viewModel.currentChannelFlow.collect(CurrentRadioChannelCollector(fragment))
    }
}
