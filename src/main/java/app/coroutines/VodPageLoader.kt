/*
 * Loads one VOD page, raising the working flag for the duration of the load.
 */
package app.coroutines

import fi.lanrovia.hbx.api.client.models.VodViewModel

internal suspend fun VodPageLoader(viewModel: VodViewModel) {
    viewModel.workingMutableState.value = true
    viewModel.vodRepository.loadVodMediaPage()
    viewModel.workingMutableState.value = false
}
