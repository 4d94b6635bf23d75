/*
 * Tells each holder in the adapter's attachedHolders to update its channel programs, one after
 * another.
 */
package fi.lanrovia.hbx.api.client.datasource

internal class ChannelOnNowRefresher(private val adapter: ChannelOnNowRVAdapter) {
    suspend fun refreshChannelPrograms() {
        adapter.attachedHolders.forEach { holder ->
            holder.updateChannelPrograms()
        }
    }
}
