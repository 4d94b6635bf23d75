package app.promo

import fi.lanrovia.hbx.api.client.ui.widgets.models.PromoViewComponentViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.awaitAll
import tv.lanrovia.hyper.api.model.common.HalResource

/**
 * Waits for all tasks and publishes their combined results to the view model.
 */
class LoadPromoSuspendLambda(
    @JvmField val viewModel: PromoViewComponentViewModel,
    @JvmField val tasksEpg: List<Deferred<List<HalResource>>>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // awaitAll fails as soon as any task fails, leaving items unchanged; otherwise results are
        // concatenated in task order.
        viewModel.mutablePromoItems.value = tasksEpg.awaitAll().flatten()
    }
}
