/*
 * Loads the menu via the supplied query function and stores the returned href in the view model.
 */
package app.coroutines

import fi.lanrovia.hbx.api.client.models.MenuViewModel
import tv.lanrovia.hyper.api.client.APIState
import tv.lanrovia.hyper.api.client.HalAPI

suspend fun MenuLoader(viewModel: MenuViewModel, menuLoader: (HalAPI.QueryData) -> APIState) {
    viewModel.linkHref = viewModel.menuRepository.loadMenu(menuLoader)
}
