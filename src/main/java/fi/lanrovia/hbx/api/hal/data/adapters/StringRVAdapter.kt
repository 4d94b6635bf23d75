/*
 * Shows a list of strings in a RecyclerView through ListAdapter, with each row inflated from the
 * search history layout. A click on a row passes its text to the callback given to the
 * constructor.
 */
package fi.lanrovia.hbx.api.hal.data.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import fi.lanrovia.hbx.api.client.R

class StringRVAdapter(private val onItemClicked: (String) -> Unit) : ListAdapter<String, StringRVAdapter.ViewHolder>(diffCallback) {

    companion object {
        val diffCallback = object : DiffUtil.ItemCallback<String>() {
            // Items are the same only when they are the same String instance, so equal but
            // separate strings count as different items; contents compare by hashCode.
            override fun areItemsTheSame(oldItem: String, newItem: String) = (oldItem === newItem)

            override fun areContentsTheSame(oldItem: String, newItem: String):
                    Boolean = (oldItem.hashCode() == newItem.hashCode())
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tvText.text = getItem(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val from = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return ViewHolder(from, onItemClicked)
    }

    override fun getItemViewType(position: Int): Int {
        // Every position returns the same view type, which is a layout id that onCreateViewHolder
        // inflates.
        return when (position) {
            else -> R.layout.search_history_item
        }
    }

    class ViewHolder(view: View, onItemClicked: (String) -> Unit) : RecyclerView.ViewHolder(view) {
        companion object {
            private const val defaultType = 0
        }

        val tvText: TextView = view.findViewById(androidx.media.R.id.text)!!

        init {
            itemView.setOnClickListener {
                // The callback gets the text the row shows at click time, read from the TextView
                // and not from the list.
                onItemClicked(tvText.text.toString())
            }
        }

    }
}
