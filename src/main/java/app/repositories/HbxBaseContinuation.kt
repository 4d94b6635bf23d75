/*
 * Calls getBase on the HbxRepository with all three arguments null.
 */
package app.repositories

import fi.lanrovia.hbx.api.hal.repositories.HbxRepository

class HbxBaseContinuation(
    private val repository: HbxRepository
) {
    suspend operator fun invoke() {
        repository.getBase(null, null, null)
    }
}
