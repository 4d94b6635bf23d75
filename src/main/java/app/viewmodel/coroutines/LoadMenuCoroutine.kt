/*
 * Loads the menu through the view model's repository, handing it the view model's check function.
 */
package app.viewmodel.coroutines

import fi.lanrovia.hbx.api.app.AppViewModel

class LoadMenuCoroutine(private val viewModel: AppViewModel) {
    suspend fun run() {
        viewModel.menuRepository.loadMenu(viewModel.checkOKFunction)
    }
}
