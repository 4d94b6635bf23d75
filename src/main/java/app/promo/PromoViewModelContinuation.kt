// ContinuationImpl is internal to the standard library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.promo

import fi.lanrovia.hbx.api.client.ui.widgets.models.PromoViewComponentViewModel
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Holds the suspended state of fetchItems between resumptions, with result holding the latest
 * resumed value.
 */
class PromoViewModelContinuation(
    @JvmField val viewModel: PromoViewComponentViewModel,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    @JvmField
    var result: Any? = null

    @JvmField
    var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        // For a failure this keeps the failure wrapper, not the thrown exception.
        this.result = result.value
        // The sign bit marks that fetchItems is being resumed.
        this.label = this.label or Int.MIN_VALUE
        return this.viewModel.fetchItems(null, null, this)
    }
}
