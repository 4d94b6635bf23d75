/*
 * Requests the view model's base-URL filter, passing null as its argument.
 */
package app.viewmodel.coroutines

import fi.lanrovia.hbx.api.app.AppViewModel

class FilterFromBaseUrlCoroutine(private val viewModel: AppViewModel) {
    suspend fun run() {
        viewModel.getFilterFromBaseUrl(null)
    }
}
