/*
 * Passes each recording-limit value from the view model to a RecordAccessStatusCollector,
 * suspending while the flow stays active.
 */
package fi.lanrovia.hbx.api.client.ui

internal class RecordingLimitCollector(private val fragment: RecordingsFragment) {
    suspend fun collectLimit() {
        val flow = fragment.appViewModel.recordingLimitFlow
        flow.collect(RecordAccessStatusCollector(fragment))
    }
}
