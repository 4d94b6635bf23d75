/*
 * Suspending wrapper that calls storeModelAndFirmware with both arguments null and returns its
 * result.
 */
package app.flow

import tv.lanrovia.hyper.api.repositories.DeviceRepository

class StoreModelAndFirmwareContinuation(private val repository: DeviceRepository) {

    suspend operator fun invoke(): Any? {
        return repository.storeModelAndFirmware(null, null)
    }

}
