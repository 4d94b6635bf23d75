/*
 * Supplies sort options as OrderTerm and localized label pairs, reading the labels through the
 * held Context on every invocation.
 */
package app.coroutines

import fi.lanrovia.hbx.api.client.R
import android.content.Context
import fi.lanrovia.hbx.api.hal.data.StringService
import tv.lanrovia.hyper.api.model.xrtv.filter.OrderTerm

/**
 * Order terms factory
 */
internal class OrderTermsFactory(private val context: Context): () -> List<Pair<OrderTerm, String>> {
    /**
     * Named alias for invoke, for callers that need a method rather than the function type.
     */
    fun orderTermsFct(): List<Pair<OrderTerm, String>> = invoke()

    override fun invoke() = listOf(
        OrderTerm.TITLE to StringService.getText(context, R.string.order_by_title),
        OrderTerm.POPULARITY to StringService.getText(context, R.string.order_by_popularity),
        OrderTerm.LATEST to StringService.getText(context, R.string.order_by_latest),
        OrderTerm.OLDEST to StringService.getText(context, R.string.order_by_oldest)
    )
}
