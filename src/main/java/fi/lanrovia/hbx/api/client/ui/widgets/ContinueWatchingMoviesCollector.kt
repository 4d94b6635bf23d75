/*
 * Routes each moviesList emission to a ContinueWatchingVodEmitter, suspending until the flow ends
 * or is cancelled.
 */
package fi.lanrovia.hbx.api.client.ui.widgets

class ContinueWatchingMoviesCollector (
  private val component: ContinueWatchingListComponent,
) {

  suspend fun collect() {
    component.continueWatchingViewModel.moviesList.collect(
      ContinueWatchingVodEmitter(component)
    )
  }
}
