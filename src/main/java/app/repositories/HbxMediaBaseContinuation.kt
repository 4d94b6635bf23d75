/*
 * Calls getMediaBase on the HbxRepository with both arguments null.
 */
package app.repositories

import fi.lanrovia.hbx.api.hal.repositories.HbxRepository

class HbxMediaBaseContinuation(
    private val repository: HbxRepository
) {
    suspend operator fun invoke() {
        repository.getMediaBase(null, null)
    }
}
