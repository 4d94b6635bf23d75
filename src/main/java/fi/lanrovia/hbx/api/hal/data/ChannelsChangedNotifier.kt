/*
 * Fans a channel-set change out by calling onChannelsUpdated on every listener in the repository's
 * channelSetChangedListeners.
 */
package fi.lanrovia.hbx.api.hal.data

/**
 * Notifies listeners that channels changed.
 */
class ChannelsChangedNotifier(private val repository: ChannelMediaRepository) {

    fun notifyListeners() {
        for (listener in repository.channelSetChangedListeners) {
            listener.onChannelsUpdated()
        }
    }
}
