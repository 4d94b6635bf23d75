package app.coroutines

import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.client.models.OrderSelectorViewModel
import fi.lanrovia.hbx.api.hal.data.StringService
import tv.lanrovia.hyper.api.model.xrtv.filter.OrderTerm

/**
 * Order terms factory
 */
internal class OrderTermsFactory(private val viewModel: OrderSelectorViewModel): () -> List<Pair<OrderTerm, String>> {
    /**
     * Texts are fetched again on every invoke; pairs keep this fixed order: title, popularity,
     * latest, oldest.
     */
    override fun invoke() = listOf(
        OrderTerm.TITLE to StringService.getText(viewModel.context, R.string.order_by_title),
        OrderTerm.POPULARITY to StringService.getText(viewModel.context, R.string.order_by_popularity),
        OrderTerm.LATEST to StringService.getText(viewModel.context, R.string.order_by_latest),
        OrderTerm.OLDEST to StringService.getText(viewModel.context, R.string.order_by_oldest)
    )
}
