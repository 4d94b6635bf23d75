/*
 * Reloads VOD content from scratch: cancels and awaits the given job, resets the loader, then
 * loads a page with the working flag raised.
 */
package app.coroutines

import fi.lanrovia.hbx.api.client.models.VodViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin

internal suspend fun VodPageReloader(job: Job?, viewModel: VodViewModel) {
    job?.cancelAndJoin()
    viewModel.vodRepository.resetLoader()
    viewModel.workingMutableState.value = true
    viewModel.vodRepository.loadVodMediaPage()
    viewModel.workingMutableState.value = false
}
