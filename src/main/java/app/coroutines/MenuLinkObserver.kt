package app.coroutines

import fi.lanrovia.hbx.api.client.models.MenuViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Menu link observer
 */
suspend fun MenuLinkObserver(viewModel: MenuViewModel) {
    // Repeated hrefs are skipped and null ones ignored; a newer href cancels pending setup.
    viewModel.linkHrefFlow.distinctUntilChanged().collectLatest {
        if (it != null) {
            viewModel.linkHref = viewModel.menuRepository.setupMenuState(it)
        }
    }
}
