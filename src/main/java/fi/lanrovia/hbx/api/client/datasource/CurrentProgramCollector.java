/*
 * Flow collector that binds each emitted ProgramMedia as the current program on a
 * ChannelMediaRVAdapter view holder. It then rebinds the next program from the holder's channel
 * media.
 */
package fi.lanrovia.hbx.api.client.datasource;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

import tv.lanrovia.hyper.api.model.xrtv.ChannelMedia;
import tv.lanrovia.hyper.api.model.xrtv.ProgramMedia;

public final class CurrentProgramCollector implements FlowCollector {
    public final ChannelMediaRVAdapter.ChannelViewHolder holder;

    public CurrentProgramCollector(ChannelMediaRVAdapter.ChannelViewHolder holder) {
        this.holder = holder;
    }

    @Override // kotlinx.coroutines.flow.FlowCollector
    public final Object emit(Object value, Continuation completion) {
        ProgramMedia it = (ProgramMedia) value;
        this.holder.bindCurrentProgram(it);
        // Every current-program emission also refreshes the next program from the holder's channel
        // media; when that channel media is null, bindNextProgram receives null.
        ChannelMedia channelMedia = this.holder.getChannelMedia();
        this.holder.bindNextProgram(channelMedia != null ? channelMedia.getNextProgram() : null);
        return Unit.INSTANCE;
    }
}
