/*
 * Suspending wrapper that calls storePreferredSubtitles with null and 0 and returns its result.
 */
package app.flow

import tv.lanrovia.hyper.api.repositories.DeviceRepository

class StorePreferredSubtitlesContinuation(private val repository: DeviceRepository) {

    suspend operator fun invoke(): Any? {
        return repository.storePreferredSubtitles(null, 0)
    }

}
