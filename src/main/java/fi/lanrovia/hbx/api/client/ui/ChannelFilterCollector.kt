/*
 * Wraps a downstream collector so that empty channel lists are dropped and only non-empty lists
 * are forwarded to it.
 */
package fi.lanrovia.hbx.api.client.ui

import kotlinx.coroutines.flow.FlowCollector
import tv.lanrovia.hyper.api.model.xrtv.ChannelMedia

/**
 * Passes only non-empty channel lists on to [collector].
 */
internal class ChannelFilterCollector<T : List<ChannelMedia?>?>(private val collector: FlowCollector<T>) : FlowCollector<T>
{
    override suspend fun emit(value: T)
    {
        if (value!!.isNotEmpty()) {
            collector.emit(value)
        }
    }
}
