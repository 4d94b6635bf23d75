/*
 * Awaits cancellation of any running load before resetting the loader and requesting the next
 * page.
 */
package app.coroutines

import fi.lanrovia.hbx.api.client.models.VodViewModel
import kotlinx.coroutines.cancelAndJoin

/**
 * Next page loader
 */
suspend fun VodNextPageLoader(viewModel: VodViewModel) {
    viewModel.loadJob?.cancelAndJoin()
    viewModel.vodRepository.resetLoader()
    viewModel.loadNextPage()
}
