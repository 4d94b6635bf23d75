/*
 * Suspending wrapper that calls storePreferredAudio with null and 0 and returns its result.
 */
package app.flow

import tv.lanrovia.hyper.api.repositories.DeviceRepository

class StorePreferredAudioContinuation(private val repository: DeviceRepository) {

    suspend operator fun invoke(): Any? {
        return repository.storePreferredAudio(null, 0)
    }

}
