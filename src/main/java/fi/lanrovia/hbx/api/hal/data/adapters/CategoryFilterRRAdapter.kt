/*
 * Lists media categories for a filter picker, starting with two local entries, "all" and
 * "purchased", built from string resources before any server data arrives. The list lives in
 * items, which getItem, getCount and getView read. The add and addFromReadableRepresentation paths
 * append to it, while set replaces it outright, so the two local entries survive only the append
 * paths.
 */
package fi.lanrovia.hbx.api.hal.data.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.hal.data.StringService
import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation
import tv.lanrovia.hyper.api.model.HalObjectInstantiator
import tv.lanrovia.hyper.api.model.common.HalResource
import tv.lanrovia.hyper.api.model.xrtv.MediaCategory

/**
 * Adapter that handles custom categories like [All][MediaCategory] and [Purchased][MediaCategory]
 */
class CategoryFilterRRAdapter constructor(context: Context?)  :
    RRBaseAdapter(context) {

    /**
     * Assigned once in init; it is the same instance that sits second in the starting list.
     */
    val purchasedMediaCategory : MediaCategory
    private var items: List<HalResource> = emptyList()

    override fun getItem(position: Int): MediaCategory {
        return items[position] as MediaCategory
    }

    override fun add(halResources: List<HalResource>) {
        super.add(halResources)
        // Non-category resources are dropped here, though the base class still receives the full
        // list.
        items = items + halResources.filterIsInstance<MediaCategory>()
    }

    override fun addFromReadableRepresentation(readableRepresentations: List<ReadableRepresentation>) {
        // Each representation must turn into a MediaCategory, or the cast throws
        // ClassCastException.
        items = items + readableRepresentations.map { (HalObjectInstantiator.getObjectFromReadableRepresentation(it) as MediaCategory) }
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun getItemId(position: Int): Long {
        return 0L
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val item = items[position] as MediaCategory
        val view = convertView ?: mMediaLayoutSelector?.layout?.let { mInflater.inflate(it, parent, false) }
        (view?.findViewById<View>(R.id.text1) as TextView).text = item.toString()
        return view
    }

    override fun set(halResources: List<HalResource>) {
        // The given list is kept as is when it only holds media categories
        items = if (halResources.all { it is MediaCategory }) halResources else halResources.filter { it is MediaCategory }
    }

    /**
     * Runs after the items initializer above, so that empty list is replaced;
     * purchasedMediaCategory, a val with no initializer, must be assigned here.
     */
    init {
        val allMediaCategory = MediaCategory(StringService.getText(context, R.string.general_all))
        purchasedMediaCategory = MediaCategory(StringService.getText(context, R.string.general_purchased))
        items = listOf(allMediaCategory, purchasedMediaCategory)
    }
}
