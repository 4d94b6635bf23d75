/*
 * Flow collector that passes each emitted list to the set method of a ChannelOnNowRVAdapter view
 * holder's program adapter.
 */
package fi.lanrovia.hbx.api.client.datasource;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class ChannelOnNowListCollector implements FlowCollector {
    public final ChannelOnNowRVAdapter.ChannelViewHolder holder;

    public ChannelOnNowListCollector(ChannelOnNowRVAdapter.ChannelViewHolder holder) {
        this.holder = holder;
    }

    @Override // kotlinx.coroutines.flow.FlowCollector
    public final Object emit(Object value, Continuation completion) {
        List it = (List) value;
        this.holder.programAdapter.set(it);
        return Unit.INSTANCE;
    }
}
