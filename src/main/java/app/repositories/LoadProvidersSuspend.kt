/*
 * Loads the media providers at the given path as a list through the repository's transform and
 * sets them as its provider options, with the app view model's check function passed to the
 * request.
 */
package app.repositories

import fi.lanrovia.hbx.api.hal.repositories.VodRepository
import tv.lanrovia.hyper.api.client.HalAPI
import tv.lanrovia.hyper.api.model.xrtv.MediaProvider

class LoadProvidersSuspend(
    private val repository: VodRepository,
    private val path: String
) {

    suspend operator fun invoke() {
        repository.providerOptionsFlow.value = HalAPI.getTransformedHal(
            path,
            transform = repository.halResourceTransformFactory
                .getListTransformForClass(MediaProvider::class),
            checkOkFunction = repository.appViewModel.checkOKFunction
        )
    }
}
