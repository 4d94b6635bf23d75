/*
 * Collects flow emissions for a ChannelMediaRepository. Kinds 0 to 3 ignore the emitted value and
 * call one suspending notify method with the collector's continuation. Any other kind stores the
 * emitted list on the all-channels category.
 */
package app.background;

import fi.lanrovia.hbx.api.hal.data.ChannelMediaRepository;

import java.util.List;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class ChannelMediaCollector implements FlowCollector {
	public final int kind;
	public final ChannelMediaRepository repository;

	public ChannelMediaCollector(ChannelMediaRepository repository, int kind) {
		this.kind = kind;
		this.repository = repository;
	}

	@Override
	public final Object emit(Object value, Continuation continuation) {
		Object result;
		switch (kind) {
			// Any kind outside 0 to 3 lands here and completes without suspending.
			default:
				List channelMediaList = (List) value;
				this.repository.getAllChannelsCategory().setChannelMediaList(channelMediaList);
				return Unit.INSTANCE;
			case 0:
				// The result may be the suspension marker, which the final line passes through
				// instead of Unit.
				result = repository.notifyChannelListChanged(continuation);
				break;
			case 1:
				result = repository.notifyCategoryListChanged(continuation);
				break;
			case 2:
				result = repository.notifyProgramListChanged(continuation);
				break;
			case 3:
				result = repository.notifyProgramRemoved(continuation);
				break;
		}
		// Hand the suspension marker back to the caller while the notification is still pending
		return result != IntrinsicsKt.getCOROUTINE_SUSPENDED() ? Unit.INSTANCE : result;
	}
}
