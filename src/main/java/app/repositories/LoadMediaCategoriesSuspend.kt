/*
 * Posts the filter, serialized by its toString, as a HAL query and publishes the resulting media
 * categories as the repository's category options.
 */
package app.repositories

import fi.lanrovia.hbx.api.hal.repositories.VodRepository
import kotlinx.coroutines.flow.toList
import tv.lanrovia.hyper.api.client.HalAPI
import tv.lanrovia.hyper.api.model.xrtv.MediaCategory
import tv.lanrovia.hyper.api.model.xrtv.filter.MediaQueryFilter

class LoadMediaCategoriesSuspend(
    private val repository: VodRepository,
    private val filter: MediaQueryFilter
) {

    suspend operator fun invoke() {
        // toList waits for the returned flow to complete, and flatten joins every emitted list
        // into one.
        repository.categoryOptionsFlow.value = HalAPI.postHalBuilderTransformed(
            json = filter.toString(),
            transform = repository.halResourceTransformFactory.getListTransformForClass(
                MediaCategory::class
            )
        ).toList().flatten()
    }
}
