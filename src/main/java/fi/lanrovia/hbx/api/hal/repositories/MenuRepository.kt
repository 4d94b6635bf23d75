/*
 * Loads the main menu as a HAL representation, caches it in the Room database, and publishes it as
 * three StateFlows: navigation items, overflow items and a load state. setupMenuState first sets
 * the state to Loading. With a known href it observes that cached representation and hands every
 * non-null emission to MenuStateUpdate; without one it fetches the service root, follows its menu
 * link and stores the menu representation. A failed check in either request is written to the
 * state flow. mapToMenuItemList turns a representation into items, and setMenuStates splits them
 * across the two lists and marks the state Loaded.
 */
package fi.lanrovia.hbx.api.hal.repositories

import android.content.Context
import android.util.Log
import com.google.common.base.Strings
import fi.lanrovia.hbx.api.client.room.RepresentationDatabase
import fi.lanrovia.hbx.api.client.room.dao.RepresentationData.Companion.toRepresentationData
import app.repositories.MenuStateUpdate
import fi.lanrovia.hbx.api.hal.data.StringService
import fi.lanrovia.hbx.api.provider.MainMenu
import fi.lanrovia.hbx.api.provider.mapToActivity
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import tv.lanrovia.hbx.sdk.R
import tv.lanrovia.hyper.api.HttpClientHelper
import tv.lanrovia.hyper.api.client.APIState
import tv.lanrovia.hyper.api.client.HalAPI
import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation
import tv.lanrovia.hyper.api.model.common.transform.Transform
import tv.lanrovia.hyper.api.model.xrtv.HbxMenuItem
import tv.lanrovia.hyper.api.model.xrtv.MainMenuType
import tv.lanrovia.hyper.api.model.xrtv.transform.GenericListTransform

class MenuRepository(val context: Context) : KoinComponent {

    private val database: RepresentationDatabase by inject()

    private val navMenuItems = MutableStateFlow<List<HbxMenuItem>>(listOf())
    private val moreMenuItems = MutableStateFlow<List<HbxMenuItem>>(listOf())
    private val menuState = MutableStateFlow<APIState?>(null)

    val navMenuStateFlow = navMenuItems.asStateFlow()
    val moreMenuStateFlow = moreMenuItems.asStateFlow()
    val stateStateFlow = menuState.asStateFlow()

    /**
     * Reads the list under the menu node and keeps only items whose mapToActivity result is
     * non-empty. The result never contains a TV entry, and it always holds a search entry.
     */
    internal fun mapToMenuItemList(menuItemFormat: ReadableRepresentation): List<HbxMenuItem> {
        val menuItems = GenericListTransform(
                context.getString(R.string.xrtv_menu_node),
                Transform.TRANSFORM_NOOP
        )
                .apply(menuItemFormat)
                .map {
                    HbxMenuItem(it)
                }.filter { !Strings.isNullOrEmpty(it.mapToActivity()) }

        // When no item maps to an activity, the static main menu is used instead. The TV filter
        // below applies to that fallback as well.
        return (if(menuItems.isEmpty()) {
            MainMenu.staticMainMenu.toList()
        }
        else {
            menuItems
        })
                .filterNot { it.type == MainMenuType.MENU_TV }
                .let {
                    if (it.isNotEmpty() && it.any { menuItem -> menuItem.type == MainMenuType.MENU_SEARCH }){
                        // This return exits mapToMenuItemList itself, not just the let block, so
                        // the list comes back without an added search item.
                        return it
                    }

                    // A search entry is appended only when none exists. An empty list becomes a
                    // single search item.
                    it + HbxMenuItem(StringService.getText(fi.lanrovia.hbx.api.client.R.string.search_hint),
                            "http://app.operator.example/dlx/resources/app/assets/drawables/customer-icon.png",
                            MainMenuType.MENU_SEARCH, true)
                }
    }

    // With more than five items only four stay in the navigation menu; the rest go behind a "more" entry.
    internal fun setMenuStates(menuItems: List<HbxMenuItem>) {
        // For example, 7 items give 4 navigation items plus a More entry, and 3 items in
        // moreMenuItems. Exactly 5 items all stay in navigation, with no More entry and an empty
        // more list.
        val navItemCount = if (menuItems.size > 5) 4 else menuItems.size
        val moreItem = if (menuItems.drop(navItemCount).isNotEmpty()) {
            listOf(HbxMenuItem(StringService.getText(fi.lanrovia.hbx.api.client.R.string.general_more),
                    "http://app.operator.example/dlx/resources/app/assets/drawables/customer-icon.png",
                    MainMenuType.MENU_MORE, true))
        } else {
            listOf()
        }
        navMenuItems.value = menuItems.take(navItemCount) + moreItem
        moreMenuItems.value = menuItems.drop(navItemCount)
        menuState.value = APIState.Loaded
    }

    /**
     * Returns the menu href in use, or null when the menu could not be located.
     */
    suspend fun setupMenuState(menuHref: String?) : String? {
        menuState.value = APIState.Loading

        return menuHref?.let {
            // collectLatest suspends until this flow completes, so menuHref is returned only after
            // that.
            database.representationDao().getRepresentationById(menuHref)
                    .filterNotNull()
                    .collectLatest { MenuStateUpdate(this@MenuRepository).invoke(it) }
            menuHref
        } ?: loadMenu { queryData ->
            if (queryData.lastResponseCode == 200) APIState.Success(queryData, queryData.lastResponseCode)
            else APIState.Error.Message("Unable to load menu", queryData.lastResponseCode)
        }
    }

    /**
     * Fetches the service root and returns the href of its menu link. It returns null when the
     * check fails, and also when the response or the link is missing. In that last case menuState
     * is left as it was.
     */
    suspend fun loadMenu(checkOKFunction: (queryData: HalAPI.QueryData) -> APIState): String? {

        val menuQueryData = HalAPI.getHal(HttpClientHelper.serviceHref)
        val checkedMenuQueryState = checkOKFunction(menuQueryData)
        if (checkedMenuQueryState !is APIState.Success) {
            Log.w(TAG, "Unable to load menu")
            menuState.value = checkedMenuQueryState
            return null
        }

        return menuQueryData.responseRR?.getLinkByRel(context.getString(R.string.xrtv_menu))
                ?.href?.let {
                    fetchMenuRepresentation(it, checkOKFunction)
                    // The href is returned even if fetchMenuRepresentation failed. That failure
                    // shows up only in menuState.
                    return it
                }
    }

    /**
     * Fetches the menu representation and, if it passes the check, inserts it into the database.
     * It is never parsed here.
     */
    suspend fun fetchMenuRepresentation(href: String, checkOKFunction: (queryData: HalAPI.QueryData) -> APIState) {
        val menuRepresentationQueryData = HalAPI.getHal(href)
        val checkedMenuRepresentationQueryState = checkOKFunction(menuRepresentationQueryData)
        if (checkedMenuRepresentationQueryState !is APIState.Success) {
            Log.w(TAG, "Unable to load menu")
            menuState.value = checkedMenuRepresentationQueryState
            return
        }

        menuRepresentationQueryData.responseRR?.also {
            // A representation that toRepresentationData cannot convert is dropped silently.
            it.toRepresentationData()?.let { representationData ->
                database.representationDao().insert(representationData)
            }
        }
    }

    companion object {
        val TAG: String = MenuRepository::class.java.simpleName
    }
}
