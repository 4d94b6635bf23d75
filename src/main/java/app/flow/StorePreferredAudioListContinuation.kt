/*
 * Suspending wrapper that calls storePreferredAudioList with null and returns the repository's
 * result.
 */
package app.flow

import tv.lanrovia.hyper.api.repositories.DeviceRepository

class StorePreferredAudioListContinuation(private val repository: DeviceRepository) {

    suspend operator fun invoke(): Any? {
        return repository.storePreferredAudioList(null)
    }

}
