/*
 * Shows a list of channel media objects in a RecyclerView and keeps the list in an
 * AsyncListDiffer, so every add, remove or set builds a new list and submits it for diffing.
 * onCreateViewHolder inflates the layout whose id is the view type, stores the holder in the
 * view's tag and sends clicks to onClick. onClick and setSelectedChannel share selectedPosition, a
 * list index with -1 meaning none, which onBindViewHolder turns into the row's activated state.
 * Binding also passes the item to data binding and picks the large or normal logo by layout.
 */
package fi.lanrovia.hbx.api.hal.data.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import com.google.android.displaybitmaps.util.ImageFetcher
import fi.lanrovia.hbx.api.client.BR
import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.hal.data.adapters.viewholders.MediaItemViewHolder
import java.util.Objects
import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation
import tv.lanrovia.hyper.api.model.HalObjectInstantiator
import tv.lanrovia.hyper.api.model.common.HalResource
import tv.lanrovia.hyper.api.model.xrtv.ChannelMedia

class SimpleChannelMediaRVAdapter(context: Context) : RRRecyclerViewAdapter<SimpleChannelMediaRVAdapter.ChannelViewHolder<ViewDataBinding>>(context), View.OnClickListener {

    companion object {
        private val TAG = SimpleChannelMediaRVAdapter::class.java.simpleName
        private val diffCallback = object : DiffUtil.ItemCallback<ChannelMedia>() {
            override fun areContentsTheSame(oldItem: ChannelMedia, newItem: ChannelMedia): Boolean {
                // Only the two logo URIs, the playable link and the access status are compared,
                // through one combined hash, so changes to other fields cause no rebind.
                return channelHash(oldItem) == channelHash(newItem)
            }

            override fun areItemsTheSame(oldItem: ChannelMedia, newItem: ChannelMedia): Boolean {
                // Identity is the resource href, so two objects with the same href count as one
                // item moved or changed.
                return oldItem.resourceHref == newItem.resourceHref
            }
        }

        private fun channelHash(media: ChannelMedia): Int {
            return Objects.hash(
                media.channelLogoUri,
                media.channelLogoLargeUri,
                media.playableLink,
                media.playbackAccessStatus
            )
        }
    }

    /**
     * currentList is a read-only snapshot, so each change builds a new list and calls submitList;
     * right after a submit, currentList may still hold the previous list until the diff finishes.
     */
    private val differ = AsyncListDiffer<ChannelMedia>(this, diffCallback)
    private var selectedPosition = -1

    init {
        // Stable ids make RecyclerView use getItemId, which returns the item's hashCode.
        setHasStableIds(true)
    }

    class ChannelViewHolder<T : ViewDataBinding> constructor(v: View) :
        MediaItemViewHolder<ChannelMedia>(v) {
        private val logoView: ImageView
        private var logoUri: String? = null
        var binding: T? = null

        override fun bind(vh: MediaItemViewHolder<ChannelMedia>, item: ChannelMedia) {
            super.bind(vh, item)
            // binding is null when the layout is not a data-binding layout, because init catches
            // the IllegalArgumentException from DataBindingUtil.bind.
            if (binding != null)
                binding!!.setVariable(BR.channel, item)
        }

        init {
            logoView = v.findViewById<View>(R.id.logo) as ImageView
            try {
                binding = DataBindingUtil.bind<T>(v)
            } catch (e: IllegalArgumentException) {
                binding = null
            }
            if (binding != null) binding!!.setVariable(
                BR.context,
                v.context
            )
        }

        fun bindChannelLogo(imageFetcher: ImageFetcher?, aLogoUri: String?) {
            if (aLogoUri != null) {
                logoView.visibility = View.VISIBLE
                // Skips the fetch when the holder already shows this URI, so a rebind of the same
                // row does not reload its logo.
                if (logoUri != aLogoUri) {
                    imageFetcher?.loadImage(aLogoUri, logoView, false)
                }
            } else {
                val channelType = mediaItem?.channelType
                // With no URI, a channel of type ALL shows a check icon, and any other type hides
                // the logo with INVISIBLE so the row keeps its space.
                if (channelType == ChannelMedia.ChannelType.ALL) {
                    logoView.setVisibility(View.VISIBLE)
                    logoView.setImageResource(R.drawable.ic_check_circle)
                } else {
                    logoView.setVisibility(View.INVISIBLE)
                }
            }

            // Stored even when null, so a later non-null URI always differs and is loaded.
            logoUri = aLogoUri
        }
    }

    override fun onBindViewHolder(holder: ChannelViewHolder<ViewDataBinding>, position: Int) {
        val media = differ.currentList[position]
        holder.bind(holder, media)
        holder.itemView.isActivated = selectedPosition == position
        // The wide static layout shows the large logo and every other layout the normal one.
        val logoUrl = if (getItemViewType(position) == R.layout.channel_item_logo_wide_static)
            media.channelLogoLargeUri
        else
            media.channelLogoUri
        holder.bindChannelLogo(mImageFetcher, logoUrl)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ChannelViewHolder<ViewDataBinding> {
        val view: View = mInflater.inflate(viewType, parent, false)
        val viewHolder = ChannelViewHolder<ViewDataBinding>(view)
        // The tag lets onClick get the holder back from the clicked view.
        view.tag = viewHolder
        view.setOnClickListener(this)
        return viewHolder
    }

    override fun add(halResources: List<HalResource>) {
        var list: List<ChannelMedia?> = differ.currentList
        // Non-channel resources are dropped; for example, three current items plus a channel and
        // one other resource give four items.
        list = list.plus(halResources.filterIsInstance<ChannelMedia?>())
        differ.submitList(list)
    }

    override fun addFromReadableRepresentation(readableRepresentations: List<ReadableRepresentation>) {
        var list: List<ChannelMedia> = differ.currentList
        val channelToAdd =
            readableRepresentations.map { HalObjectInstantiator.getObjectFromReadableRepresentation(it) as ChannelMedia }
        list = list.plus(channelToAdd)
        differ.submitList(list)
    }

    fun getItem(position: Int): ChannelMedia {
        return differ.currentList[position]
    }

    override fun getItemCount(): Int {
        return differ.currentList.size
    }

    override fun getItemId(position: Int): Long {
        return differ.currentList[position].hashCode().toLong()
    }

    override fun onClick(v: View) {
        super.onClick(v)
        val holder = v.tag as ChannelViewHolder<*>
        // The old row is redrawn to clear its highlight, then the new row to show it.
        if (selectedPosition >= 0) notifyItemChanged(selectedPosition)
        selectedPosition = holder.layoutPosition
        notifyItemChanged(selectedPosition)
    }

    fun remove(position: Int) {
        val currentList = differ.currentList
        // Only the item at position is removed, and a position outside the list leaves the same
        // items.
        val list = currentList.filterIndexed { index, _ -> index != position }
        differ.submitList(list)
    }

    override fun set(halResources: List<HalResource>) {
        // The given list is submitted as is when it holds only channels
        @Suppress("UNCHECKED_CAST")
        val currentList = if (halResources.all { it is ChannelMedia? })
            halResources as List<ChannelMedia?>
        else
            halResources.filterIsInstance<ChannelMedia?>()
        differ.submitList(currentList)
    }

    fun setSelectedChannel(channel: ChannelMedia?): Int {
        // indexOf matches with equals, so a null or missing channel gives -1 and no row is
        // activated; all rows are redrawn so the old highlight clears.
        selectedPosition = differ.currentList.indexOf(channel)
        super.notifyDataSetChanged()
        return selectedPosition
    }
}
