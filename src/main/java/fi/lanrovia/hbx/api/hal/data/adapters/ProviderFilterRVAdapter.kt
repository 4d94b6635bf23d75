/*
 * Shows media providers in a RecyclerView and lets the user pick a single provider as a filter,
 * reporting each change to an OnProviderSelectionListener. Incoming HAL resources or readable
 * representations are turned into MediaProvider objects, appended to submittedList and passed to
 * an AsyncListDiffer; binding and lookups read the differ's currentList. Selection lives in
 * selectedProviders and is matched by datalistTerm. A click reaches onClick through the holder
 * stored in the row view's tag, updates the set, rebinds every row and then notifies the listener.
 */
package fi.lanrovia.hbx.api.hal.data.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.hal.data.StringService
import fi.lanrovia.hbx.api.hal.data.adapters.viewholders.MediaItemViewHolder
import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation
import tv.lanrovia.hyper.api.model.HalObjectInstantiator
import tv.lanrovia.hyper.api.model.common.HalResource
import tv.lanrovia.hyper.api.model.xrtv.MediaProvider

class ProviderFilterRVAdapter(context: Context) :
    RRRecyclerViewAdapter<ProviderFilterRVAdapter.ViewHolder>(context), View.OnClickListener {

    interface OnProviderSelectionListener {
        fun onUpdateProviderSelection(mediaProviders: Collection<MediaProvider>)
    }

    companion object {

        /**
         * Items count as the same provider when their resource links hash equally; contents count
         * as unchanged when the providers' own hash codes match.
         */
        private val diffCallback = object : DiffUtil.ItemCallback<MediaProvider>() {

            override fun areContentsTheSame(oldItem: MediaProvider, newItem: MediaProvider): Boolean {
                return oldItem.hashCode() == newItem.hashCode()
            }

            override fun areItemsTheSame(oldItem: MediaProvider, newItem: MediaProvider): Boolean {
                return oldItem.resourceLink.hashCode() ==
                        newItem.resourceLink.hashCode()
            }
        }
    }

    private val differ = AsyncListDiffer<MediaProvider>(this, diffCallback)

    /** The list last submitted, which adds build on even while its diff is still running. */
    private var submittedList: List<MediaProvider> = emptyList()

    /**
     * Holds the current choice; onClick keeps it at zero or one entry, but
     * setSelectedMediaProvider can add several.
     */
    private val selectedProviders = mutableSetOf<MediaProvider>()
    private var listener : OnProviderSelectionListener? = null

    class ViewHolder(v: View) : MediaItemViewHolder<MediaProvider>(v) {

        private val providerName: TextView = v.findViewById(R.id.provider_name)!!

        private val providerImage: ImageView = v.findViewById(R.id.provider_image)!!


        val ivProviderName: TextView
            get() = providerName

        val ivProviderImage: ImageView
            get() = providerImage

        fun bindProvider(newItem : MediaProvider) {
            // Uses an identity check on datalistTerm, so a holder already bound to that same term
            // object skips resetting its text and visibility.
            if (mediaItem?.datalistTerm !== newItem.datalistTerm) {
                val name = StringService.getText(newItem.translationKey()) ?: newItem.name
                providerName.text = name
                val logoUri = newItem.logoUri
                // A provider with a logo shows only the image and hides the name; without one,
                // only the name is shown.
                if (logoUri != null) {
                    providerImage.visibility = View.VISIBLE
                    providerName.visibility = View.GONE
                } else {
                    providerImage.visibility = View.GONE
                    providerName.visibility = View.VISIBLE
                }
                super.mediaItem = newItem
            }
        }

        fun setIsSelected(selected: Boolean) {
            itemView.isSelected = selected
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val provider = differ.currentList[position]

        holder.bindProvider(provider)

        // Compares by datalistTerm rather than object equality, so a provider given through
        // setSelectedMediaProvider still matches a fresh copy in the list.
        val count = selectedProviders.count { it.datalistTerm == provider.datalistTerm }
        holder.setIsSelected(count > 0)

        mImageFetcher?.loadImage(provider.logoUri, holder.ivProviderImage, false)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = mInflater.inflate(mMediaLayoutSelector.getLayout(viewType), parent, false)
        val vh = ViewHolder(v)

        // The adapter is the single click handler for all rows, and the tag lets onClick recover
        // the holder from the clicked view.
        v.setOnClickListener(this)
        v.tag = vh

        return vh
    }

    override fun add(halResources: List<HalResource>) {
        // Appends to submittedList, not currentList, so quick successive adds accumulate: with 3
        // items, adding 2 and then 1 before a diff finishes submits 5 and then 6.
        submittedList = submittedList + halResources.filterIsInstance<MediaProvider>()
        differ.submitList(submittedList)
    }

    fun addFromListOfRR(mediaProviders: List<ReadableRepresentation>) {
        submittedList = submittedList + mediaProviders.map { MediaProvider(it) }
        differ.submitList(submittedList)
    }

    override fun addFromReadableRepresentation(readableRepresentations: List<ReadableRepresentation>) {
        // The cast throws ClassCastException if the instantiator returns anything other than a
        // MediaProvider.
        val mediaProviders = readableRepresentations.map { HalObjectInstantiator.getObjectFromReadableRepresentation(it) as MediaProvider }
        submittedList = submittedList + mediaProviders
        differ.submitList(submittedList)
    }

    fun getItem(position: Int): MediaProvider {
        return differ.currentList[position]
    }

    override fun getItemCount(): Int {
        return differ.currentList.size
    }

    override fun getItemId(position: Int): Long {
        // Stable ids come from the hash of datalistTerm, matching the key used for selection.
        return differ.currentList[position].datalistTerm.hashCode().toLong()
    }

    override fun getItemViewType(position: Int): Int {
        return mMediaLayoutSelector.getType(MediaProvider::class.java)
    }

    override fun onClick(v: View) {
        val vh = v.tag as ViewHolder
        val selectedProvider = selectedProviders.firstOrNull { it.datalistTerm == vh.mediaItem?.datalistTerm }
        // Clicking the selected provider clears it. Clicking any other provider replaces the whole
        // selection with that one. notifyDataSetChanged rebinds every row so the previously chosen
        // row loses its highlight.
        if (selectedProvider != null) {
            selectedProviders.remove(selectedProvider)
            notifyDataSetChanged()
            v.isSelected = false
        } else  {
            selectedProviders.clear()
            v.isSelected = true
            vh.mediaItem?.let { selectedProviders.add(it) }
            notifyDataSetChanged()
        }
        // The listener receives the live selection set itself, so later clicks change the
        // collection it holds.
        listener?.onUpdateProviderSelection(selectedProviders)
    }

    override fun set(halResources: List<HalResource>) {
        // Replaces the list and drops non-provider resources, but leaves the current selection
        // untouched.
        submittedList = halResources.filterIsInstance<MediaProvider>()
        differ.submitList(submittedList)
    }

    fun setProviderAdapterListener(listener: OnProviderSelectionListener?) {
        this.listener = listener;
    }

    fun setSelectedMediaProvider(selectedMediaProviders: Collection<MediaProvider>) {
        // Adds without clearing or notifying, so the highlight shows only when rows are next
        // bound.
        selectedProviders.addAll(selectedMediaProviders)
    }

    fun getProviderByTerm(term: String): MediaProvider? {
        return differ.currentList.firstOrNull { it.datalistTerm == term }
    }
}
