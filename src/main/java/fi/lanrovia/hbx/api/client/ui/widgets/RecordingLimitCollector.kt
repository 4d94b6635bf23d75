/*
 * Collects the app view model's recording limit flow, passing each status to
 * updateRecordingWarning.
 */
package fi.lanrovia.hbx.api.client.ui.widgets

internal suspend fun RecordingsListComponent.collectRecordingLimit() {
    appViewModel.recordingLimitFlow.collect { recordAccessStatus -> updateRecordingWarning(recordAccessStatus) }
}
