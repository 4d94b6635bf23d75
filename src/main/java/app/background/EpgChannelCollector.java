/*
 * Applies emitted channel lists to an EPGRepository. Kind 0 registers the channels in the
 * repository's set and categories, then rebuilds the current channelListFlow value so each entry
 * is swapped for the copy held in the channel media map. Any other kind maps the emitted list the
 * same way and adds it through addChannelList. Both paths end by offering Unit on the notify
 * channel.
 */
package app.background;

import fi.lanrovia.hbx.api.hal.data.EPGRepository;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import collections.CollectionUtilsKt;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.channels.SendChannel;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableStateFlow;

import tv.lanrovia.hyper.api.model.xrtv.ChannelMedia;

public final class EpgChannelCollector implements FlowCollector {
	public final int kind;
	public final EPGRepository repository;

	public EpgChannelCollector(EPGRepository repository, int kind) {
		this.kind = kind;
		this.repository = repository;
	}

	@Override
	public final Object emit(Object value, Continuation continuation) {
		switch (kind) {
			case 0: {
				List channels = (List) value;
				EPGRepository._access$addChannelsToSet(this.repository, channels);
				EPGRepository._access$addChannelsToChannelCategories(this.repository, channels);
				MutableStateFlow lock = this.repository.channelListFlow;
				EPGRepository repository = this.repository;
				// The flow value is read and the rebuilt list written under one lock on the flow
				// object, so another writer that locks the same object cannot slip in between.
				synchronized (lock) {
					MutableStateFlow flow = repository.channelListFlow;
					Iterable current = (Iterable) repository.channelListFlow.getValue();
					ArrayList destination = new ArrayList(CollectionUtilsKt.collectionSizeOrDefault(current, 10));
					Iterator iterator = current.iterator();
					// Replace each channel with its entry from the channel map, where present
					while (iterator.hasNext()) {
						ChannelMedia media = (ChannelMedia) iterator.next();
						// For example, current [A, B] with a map entry B2 under B's channel id
						// becomes [A, B2]. Ids with no entry keep the original object.
						ChannelMedia stored = (ChannelMedia) repository.getChannelMediaMap().get(media.getChannelId());
						if (stored != null) {
							media = stored;
						}
						destination.add(media);
					}
					flow.setValue(destination);
				}

				SendChannel notifyChannel = this.repository.getNotifyChannelSetChangedChannel();
				// trySend does not suspend, and its result is ignored.
				notifyChannel.trySend_JP2dKIU(Unit.INSTANCE);
				return Unit.INSTANCE;
			}
			default: {
				Iterable target = (List) value;
				ArrayList destination = new ArrayList(CollectionUtilsKt.collectionSizeOrDefault(target, 10));
				Iterator iterator = target.iterator();
				while (iterator.hasNext()) {
					ChannelMedia media = (ChannelMedia) iterator.next();
					ChannelMedia stored = (ChannelMedia) this.repository.getChannelMediaMap().get(media.getChannelId());
					if (stored != null) {
						media = stored;
					}
					destination.add(media);
				}

				EPGRepository._access$addChannelList(this.repository, destination);
				SendChannel notifyChannel = this.repository.getNotifyChannelSetChangedChannel();
				notifyChannel.trySend_JP2dKIU(Unit.INSTANCE);
				return Unit.INSTANCE;
			}
		}
	}
}
