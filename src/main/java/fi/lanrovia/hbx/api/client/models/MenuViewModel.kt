/*
 * Exposes the navigation menu, the "more" menu and the menu load state from an injected
 * MenuRepository. It keeps the current menu link href in a SavedStateHandle. Construction starts
 * one MenuLinkObserver, and each loadMenu call starts a MenuLoader. Both run on Dispatchers.IO in
 * viewModelScope, so they are cancelled when the view model is cleared. Both receive the view
 * model itself, so they share the linkHref state through it.
 */
package fi.lanrovia.hbx.api.client.models

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.coroutines.MenuLinkObserver
import app.coroutines.MenuLoader
import fi.lanrovia.hbx.api.hal.repositories.MenuRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import tv.lanrovia.hyper.api.client.APIState
import tv.lanrovia.hyper.api.client.HalAPI
import tv.lanrovia.hyper.api.model.xrtv.HbxMenuItem

class MenuViewModel(
    private val savedStateHandle: SavedStateHandle,
    application: Application
) : AndroidViewModel(application), KoinComponent {
    /**
     * The flows below read this property during construction, so MenuRepository must already be
     * registered in Koin when the view model is created.
     */
    internal val menuRepository: MenuRepository by inject()

    val navMenuStateFlow: StateFlow<List<HbxMenuItem>> = menuRepository.navMenuStateFlow
    val moreMenuStateFlow: StateFlow<List<HbxMenuItem>> = menuRepository.moreMenuStateFlow
    val menuStateStateFlow: StateFlow<APIState?> = menuRepository.stateStateFlow

    // The menu link is kept in the saved state so that it survives process recreation
    internal val linkHrefFlow: StateFlow<String?>
        get() = savedStateHandle.getStateFlow(MENU_HREF_KEY, null)

    /**
     * Any getStateFlow for MENU_HREF_KEY then emits the new href, including null.
     */
    private fun setLinkHref(href: String?) {
        savedStateHandle[MENU_HREF_KEY] = href
    }

    // The menu link as the loaders read and write it.
    internal var linkHref: String?
        get() = linkHrefFlow.value
        set(value) = setLinkHref(value)

    /**
     * This runs once per view model instance.
     */
    init {
        viewModelScope.launch(Dispatchers.IO) {
            MenuLinkObserver(
                this@MenuViewModel
            )
        }
    }

    /**
     * Calls are not de-duplicated, so repeated calls can leave several loaders running at the same
     * time, each with its own check function.
     */
    fun loadMenu(checkOKFunction: (data: HalAPI.QueryData) -> APIState) {
        viewModelScope.launch(Dispatchers.IO) {
            MenuLoader(
                this@MenuViewModel,
                checkOKFunction
            )
        }
    }

    companion object {
        /**
         * This key is shared by linkHrefFlow and setLinkHref.
         */
        const val MENU_HREF_KEY = "menuHref"
        val TAG: String = MenuViewModel::class.java.simpleName
    }
}
