/*
 * Suspending wrapper that has the recording detail fragment fill in its views.
 */
package fi.lanrovia.hbx.api.client.ui.details

private suspend fun setViewDataCoroutine(fragment: RecordingDetailFragment) {
    fragment.setViewData()
}
