/*
 * Calls fetchMenuRepresentation on the menu repository with both arguments null.
 */
package app.repositories

import fi.lanrovia.hbx.api.hal.repositories.MenuRepository

class MenuFetchContinuation(
    private val repository: MenuRepository
) {
    suspend operator fun invoke() {
        repository.fetchMenuRepresentation(null, null)
    }
}
