package app.coroutines

import fi.lanrovia.hbx.api.client.models.MenuViewModel

suspend fun MenuLoader(viewModel: MenuViewModel, menuLoader: (String) -> String) {
    // Stores the href that loadMenu returns, replacing the current one.
    viewModel.linkHref = viewModel.menuRepository.loadMenu(menuLoader)
}
