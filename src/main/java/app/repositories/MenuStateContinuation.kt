/*
 * Calls setupMenuState on the menu repository with a null argument.
 */
package app.repositories

import fi.lanrovia.hbx.api.hal.repositories.MenuRepository

class MenuStateContinuation(
    private val repository: MenuRepository
) {
    suspend operator fun invoke() {
        repository.setupMenuState(null)
    }
}
