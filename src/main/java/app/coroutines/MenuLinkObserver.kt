package app.coroutines

import fi.lanrovia.hbx.api.client.models.MenuViewModel
import kotlinx.coroutines.flow.collectLatest

/**
 * Menu link observer
 */
suspend fun MenuLinkObserver(viewModel: MenuViewModel) {
    // Repeated hrefs are skipped (a StateFlow emits only changes) and null ones ignored; a newer href cancels pending setup.
    viewModel.linkHrefFlow.collectLatest {
        if (it != null) {
            viewModel.linkHref = viewModel.menuRepository.setupMenuState(it)
        }
    }
}
