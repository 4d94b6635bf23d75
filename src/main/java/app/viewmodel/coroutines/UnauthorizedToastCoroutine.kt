/*
 * Waits 100 ms, then shows the view model's unauthorized toast.
 */
package app.viewmodel.coroutines

import fi.lanrovia.hbx.api.app.AppViewModel
import kotlinx.coroutines.delay

class UnauthorizedToastCoroutine(private val viewModel: AppViewModel) {
    suspend fun run() {
        // If the coroutine is cancelled during this wait, delay throws and the toast is never
        // shown.
        delay(100L)
        viewModel.showUnauthorizedToast()
    }
}
