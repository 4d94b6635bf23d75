/*
 * Base RecyclerView view holder for HAL resources that remembers the item most recently bound to
 * it.
 */
package fi.lanrovia.hbx.api.hal.data.adapters.viewholders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import tv.lanrovia.hyper.api.model.common.HalResource

abstract class MediaItemViewHolder<T : HalResource>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var mediaItem: T? = null
    open fun bind(vh: MediaItemViewHolder<T>, item: T) {
        // Overrides must call super for mediaItem to be updated.
        mediaItem = item
    }
}
