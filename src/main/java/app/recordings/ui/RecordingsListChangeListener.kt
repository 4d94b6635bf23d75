/*
 * Handles AsyncListDiffer list swaps for one of two owners chosen by type. For the adapter it
 * resets mActivatedMediaSet on a length change, and for a ProducerScope it emits each previous and
 * current list pair as ListChanged.
 */
package app.recordings.ui

import androidx.recyclerview.widget.AsyncListDiffer
import fi.lanrovia.hbx.api.client.datasource.ListChanged
import fi.lanrovia.hbx.api.hal.data.adapters.RecordingsMediaExpandableRVAdapter
import kotlinx.coroutines.isActive
import kotlinx.coroutines.channels.ProducerScope

class RecordingsListChangeListener(
    val owner: Any,
    val type: Int
) : AsyncListDiffer.ListListener<Any?> {

    // When the list size changes, forget activated media
    override fun onCurrentListChanged(
        previousList: List<Any?>,
        currentList: List<Any?>
    ) {
        when (type) {
            0 -> {
                val self = owner as RecordingsMediaExpandableRVAdapter
                if (previousList.size != currentList.size) {
                    self.mActivatedMediaSet.clear()
                }
            }
            else -> {
                val self = owner as ProducerScope<ListChanged<Any?>>
                // trySend does not suspend. Once the scope is no longer active, the change is
                // skipped rather than sent.
                if (self.isActive) {
                    self.trySend(ListChanged(previousList, currentList))
                }
            }
        }
    }
}
