/*
 * Maps the representation held in a RepresentationData to a menu item list with the repository's
 * own mapper and stores that list as the menu states.
 */
package app.repositories

import fi.lanrovia.hbx.api.client.room.dao.RepresentationData
import fi.lanrovia.hbx.api.hal.repositories.MenuRepository

class MenuStateUpdate(
    private val repository: MenuRepository
) {
    fun invoke(representationData: RepresentationData) {
        val representation = representationData.representation
        repository.setMenuStates(repository.mapToMenuItemList(representation))
    }
}
