/*
 * Drives a RecyclerView of media category entries with a single selected category. A fixed head
 * list (an "All" entry, plus a "Purchased" entry when a resource flag allows) is put before server
 * categories in set, while the add variants append to the differ's current list. Every list change
 * goes through an AsyncListDiffer, so what is shown is differ.currentList. A click replaces the
 * selection, rebinds every row and then passes the click to the base class.
 */
package fi.lanrovia.hbx.api.hal.data.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.hal.data.StringService
import fi.lanrovia.hbx.api.hal.data.adapters.viewholders.MediaItemViewHolder
import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation
import tv.lanrovia.hyper.api.model.HalObjectInstantiator
import tv.lanrovia.hyper.api.model.common.HalResource
import tv.lanrovia.hyper.api.model.xrtv.MediaCategory

class GenreRVAdapter(context: Context) : RRRecyclerViewAdapter<GenreRVAdapter.ViewHolder>(context),
        View.OnClickListener {

    class ViewHolder(v: View) : MediaItemViewHolder<MediaCategory>(v) {
        val tvTitle: TextView

        init {
            // The !! makes construction throw if the inflated layout has no view with this id.
            tvTitle = v.findViewById(androidx.media.R.id.text)!!
        }
    }

    private val category= MediaCategory(StringService.getText(context, R.string.general_all))
    private val purchasedCategory= MediaCategory(StringService.getText(context, R.string.general_purchased))

    private val differ = AsyncListDiffer(this, diffCallback)
    /**
     * Starts with the "All" entry, so it shows as selected before any click.
     */
    private val selectedCategories = hashSetOf(category)
    private val categories: List<MediaCategory>

    init {
        // Fixed entries that set always places first; the Purchased entry is included only when
        // the enable_purchased_category boolean resource is true.
        val cats = buildList<MediaCategory> {
            add(category)
            if (context.resources.getBoolean(R.bool.enable_purchased_category)) add(purchasedCategory)
        }

        categories = cats
    }

    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<MediaCategory>() {
            override fun areItemsTheSame(oldItem: MediaCategory, newItem: MediaCategory): Boolean {
                // Items match when their resource links hash equally; a null link counts as 0, so
                // two categories without links are treated as the same item.
                return oldItem.resourceLink?.hashCode() ?: 0 == newItem.resourceLink?.hashCode() ?: 0
            }

            override fun areContentsTheSame(oldItem: MediaCategory, newItem: MediaCategory): Boolean {
                return oldItem.hashCode() == newItem.hashCode()
            }
        }
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int
    ) {
        holder.mediaItem = differ.currentList[position]

        // Selection is matched by name rather than by object, so any listed category whose name
        // equals the selected one's also shows as selected.
        holder.itemView.isSelected =
            holder.mediaItem?.let { mi -> selectedCategories.map {
                it.name
            }.contains(mi.name) } ?: false

        holder.tvTitle.text = holder.mediaItem?.title

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = mInflater.inflate(viewType, parent, false)
        val viewHolder = ViewHolder(view)
        view.setOnClickListener(this)
        // The tag carries the holder so onClick can recover the bound category from the clicked
        // view.
        view.tag = viewHolder
        return viewHolder
    }

    override fun set(halResources: List<HalResource>) {
        // Non-MediaCategory resources are dropped and the fixed entries come first; for example,
        // two server categories with Purchased enabled give a four-item list.
        val list = (categories + (halResources.filterIsInstance<MediaCategory>())).toList()
        differ.submitList(list)
    }

    override fun add(halResources: List<HalResource>) {
        // Unlike set, this casts every resource, so a non-MediaCategory element throws
        // ClassCastException.
        val list = (differ.currentList + (halResources.map { it as MediaCategory })).toList()
        differ.submitList(list)
    }

    override fun addFromReadableRepresentation(readableRepresentations: List<ReadableRepresentation>) {
        val mediaCat = (readableRepresentations.map { HalObjectInstantiator.getObjectFromReadableRepresentation(it) as MediaCategory })
        val list = (differ.currentList + mediaCat).toList()
        differ.submitList(list)
    }

    fun addFromList(mediaCategories: List<Map<*, *>>) {
        val list = (differ.currentList + (mediaCategories.map {
            MediaCategory(it)
        })).toList()
        differ.submitList(list)
    }

    fun getCount(): Int {
        return differ.currentList.size
    }

    fun getItem(position: Int): MediaCategory {
        // Positions at or past the end fall back to the first item.
        return if (position >= differ.currentList.size) differ.currentList[0] else differ.currentList[position]
    }

    override fun getItemCount(): Int {
        return differ.currentList.size
    }

    override fun getItemId(position: Int): Long {
        return differ.currentList[position].hashCode().toLong()
    }

    fun getPurchasedMediaCategory(): MediaCategory {
        return purchasedCategory
    }

    override fun onClick(v: View) {
        val holder = v.tag as ViewHolder
        // Clicking the category that is already selected does nothing, and the base click handler
        // is not called.
        if (!selectedCategories.contains(holder.mediaItem)) {
            v.isSelected = true
            selectedCategories.clear()

            // Rebinding every row lets onBindViewHolder clear the highlight on the row that was
            // selected before.
            notifyDataSetChanged()
            holder.mediaItem?.let { selectedCategories.add(it) }
            super.onClick(v)
        }
    }
}
