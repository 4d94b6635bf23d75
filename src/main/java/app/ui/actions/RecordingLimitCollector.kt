package app.ui.actions

import fi.lanrovia.hbx.api.client.ui.epg.ChannelToolBarFragment

/**
 * Collects the recording limit flow of the app view model.
 */
class RecordingLimitCollector(
    private val fragment: ChannelToolBarFragment
) {
    suspend operator fun invoke() {
        val recordingLimitStateFlow =
            fragment.appViewModel.recordingLimitFlow
        // One handler, created per invoke, receives every recording limit value.
        recordingLimitStateFlow.collect(
            RecordingLimitHandler(fragment)
        )
    }
}
