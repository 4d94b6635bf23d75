/*
 * Holds the sort order chosen in an order selector as a StateFlow, starting at LATEST. It also
 * lists the selectable orders, built once from OrderTermsFactory with a Context injected through
 * Koin.
 */
package fi.lanrovia.hbx.api.client.models

import android.content.Context
import androidx.lifecycle.ViewModel
import app.coroutines.OrderTermsFactory
import fi.lanrovia.hbx.api.hal.data.ChannelMode
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import tv.lanrovia.hyper.api.model.xrtv.filter.OrderTerm

class OrderSelectorViewModel(val mode : ChannelMode = ChannelMode.EPG) : ViewModel(), KoinComponent {
    private val context: Context by inject()

    /**
     * This is built on first access and then reused, and it pairs each OrderTerm with a string.
     */
    val orderOptions: List<Pair<OrderTerm, String>> by lazy { OrderTermsFactory(context).orderTermsFct() }

    private val selectedOrderTerm = MutableStateFlow<OrderTerm?>(OrderTerm.LATEST)
    val selectedOrderTermStateFlow = selectedOrderTerm.asStateFlow()

    /**
     * Null is accepted and emitted as a valid selection.
     */
    fun setSelectedOrder(orderTerm: OrderTerm?) {
        selectedOrderTerm.value = orderTerm
    }
}
