/*
 * Calls loadMenu on the menu repository with a null argument.
 */
package app.repositories

import fi.lanrovia.hbx.api.hal.repositories.MenuRepository

class MenuLoadContinuation(
    private val repository: MenuRepository
) {
    suspend operator fun invoke() {
        repository.loadMenu(null)
    }
}
