/*
 * Flow collector that binds each emitted ProgramMedia as the next program on a
 * ChannelMediaRVAdapter view holder and never suspends.
 */
package fi.lanrovia.hbx.api.client.datasource;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

import tv.lanrovia.hyper.api.model.xrtv.ProgramMedia;

public final class NextProgramCollector implements FlowCollector {
    public final ChannelMediaRVAdapter.ChannelViewHolder holder;

    public NextProgramCollector(ChannelMediaRVAdapter.ChannelViewHolder holder) {
        this.holder = holder;
    }

    @Override // kotlinx.coroutines.flow.FlowCollector
    public final Object emit(Object value, Continuation completion) {
        ProgramMedia it = (ProgramMedia) value;
        this.holder.bindNextProgram(it);
        return Unit.INSTANCE;
    }
}
