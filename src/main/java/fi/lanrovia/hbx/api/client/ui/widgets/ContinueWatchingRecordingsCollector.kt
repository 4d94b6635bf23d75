/*
 * Routes each recordingsList emission to a ContinueWatchingMediaEmitter, suspending until the flow
 * ends or collection is cancelled.
 */
package fi.lanrovia.hbx.api.client.ui.widgets

class ContinueWatchingRecordingsCollector (
  private val component: ContinueWatchingListComponent,
) {

  suspend fun collect() {
    component.continueWatchingViewModel.recordingsList.collect(
      ContinueWatchingMediaEmitter(component)
    )
  }

}
