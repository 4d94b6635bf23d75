/*
 * Shows subscription rows in a RecyclerView, each in a MotionLayout that slides open to reveal a
 * remove control. Items arrive through set, add or addFromReadableRepresentation. Tapping a row
 * toggles it in a shared activated set, so at most one row is open at a time, and each holder's
 * updateTransition reads that set to pick the start or end state. Remove taps go to the registered
 * SubscriptionRemoveClickListener with the holder's bound subscription.
 */
package fi.lanrovia.hbx.api.hal.data.adapters

import android.content.Context
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.motion.widget.MotionLayout

import com.google.android.displaybitmaps.util.ImageFetcher

import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.hal.data.adapters.viewholders.MediaItemViewHolder
import fi.lanrovia.hbx.api.hal.data.adapters.viewholders.MediaLayoutSelector

import tv.lanrovia.hyper.api.client.representation.Link
import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation
import tv.lanrovia.hyper.api.model.HalObjectInstantiator
import tv.lanrovia.hyper.api.model.common.HalResource
import tv.lanrovia.hyper.api.model.xrtv.Subscription

/**
 * RecyclerView adapter for [Subscription][tv.lanrovia.hyper.api.model.xrtv.Subscription]s
 */
class SubscriptionRVAdapter(context: Context) :
    RRRecyclerViewAdapter<SubscriptionRVAdapter.SubscriptionViewHolder>(context),
    View.OnClickListener {

    /**
     * Holds HalResources, but the binding and id code casts each entry to Subscription. Because +=
     * builds a new list each time, callers never share this list with the adapter.
     */
    private var items: List<HalResource> = mutableListOf()
    private var removeClickListener: SubscriptionRemoveClickListener? = null
    private var channelLogoFetcher: ImageFetcher? = null
    /**
     * Matches by Subscription equality and hashCode, so equal subscriptions on different rows
     * count as activated together.
     */
    private val mActivatedSubscriptionSet: HashSet<Subscription?> = HashSet()

    init {
        setHasStableIds(false)
    }

    /**
     * Bind view holder to view
     */
    override fun onBindViewHolder(holder: SubscriptionViewHolder, position: Int) {
        holder.bind(holder, items[position] as Subscription)
    }

    /**
     * Create view holder
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubscriptionViewHolder {
        // The holder is stored in the row's tag so onClick can get back to it from the clicked
        // View.
        val rootView = mInflater.inflate(mMediaLayoutSelector.defaultLayoutResource, parent, false)
        val vh = SubscriptionViewHolder(rootView)
        rootView.tag = vh
        rootView.setOnClickListener(this)
        return vh
    }

    /**
     * Add new or more items to existing items
     *
     * @param halResources List<HalResource>
     */
    override fun add(halResources: List<HalResource>) {
        // An empty list, or one that is all Subscriptions, is kept as is. A mixed list keeps only
        // its Subscriptions, so [Subscription, Channel, Subscription] adds two items.
        val subscriptions = halResources.takeIf { it.isNotEmpty() }?.run {
            if (all { it is Subscription }) {
                this
            } else {
                filterIsInstance<Subscription>()
            }
        } ?: halResources
        items += subscriptions
    }

    /**
     * Add new or more items to existing items by parsing items from list of [ReadableRepresentation]s
     *
     * @param readableRepresentations List<ReadableRepresentation>
     */
    override fun addFromReadableRepresentation(readableRepresentations: List<ReadableRepresentation>) {
        // Each representation must build a Subscription, or the cast throws.
        items += readableRepresentations.map { r ->
            HalObjectInstantiator.getObjectFromReadableRepresentation(r) as Subscription
        }
    }

    /**
     * Return the item count
     */
    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Return item id as product of hashCode
     */
    override fun getItemId(position: Int): Long {
        // Ids are declared unstable in init, so equal subscriptions can share an id here without
        // breaking item identity.
        return (items[position] as Subscription).hashCode().toLong()
    }

    /**
     * Initialize the adapter with the default layout and image fetcher
     */
    fun initAdapter(
        resourceId: Int,
        imageFetcher: ImageFetcher?,
        channelImageFetcher: ImageFetcher?
    ) {
        // Only the channel fetcher is kept here. The layout id, wrapped in a MediaLayoutSelector,
        // and the main fetcher go to the base overload.
        val mediaLayoutSelector = MediaLayoutSelector(resourceId)
        channelLogoFetcher = channelImageFetcher
        initAdapter(mediaLayoutSelector, imageFetcher)
    }

    /**
     * View.OnClickListener interface
     *
     * Toggles the clicked subscription; activating one deactivates the others.
     */
    override fun onClick(v: View) {
        val vh = v.tag as SubscriptionViewHolder
        // A second tap on an open row closes only that row.
        if (mActivatedSubscriptionSet.contains(vh.subscription)) {
            mActivatedSubscriptionSet.remove(vh.subscription)
            vh.updateTransition()
        } else {
            // Rows that were activated before are dropped from the set, and their positions are
            // notified so they rebind and close.
            mActivatedSubscriptionSet.forEach {
                mActivatedSubscriptionSet.remove(it)
                notifyItemChanged(items.indexOf<HalResource?>(it), it)
            }
            mActivatedSubscriptionSet.add(vh.subscription)
            vh.updateTransition()
        }
    }

    /**
     * Replace the adapter items
     *
     * @param halResources List<HalResource>
     */
    override fun set(halResources: List<HalResource>) {
        // Uses the same Subscription filtering as add, but replaces the list instead of appending
        // to it.
        items = halResources.takeIf { it.isNotEmpty() }?.run {
            if (all { it is Subscription }) {
                this
            } else {
                filterIsInstance<Subscription>()
            }
        } ?: halResources
    }

    fun setOnRemoveClickListener(onClickListener: SubscriptionRemoveClickListener?) {
        removeClickListener = onClickListener
    }

    /**
     * ViewHolder pattern
     */
    inner class SubscriptionViewHolder(v : View) : MediaItemViewHolder<Subscription>(v) {
        val tvName: TextView = v.findViewById(R.id.tv_subscription_title)!!
        val tvChannel: TextView = v.findViewById(R.id.tv_subscription_channel)!!
        val ivLogo: ImageView = v.findViewById(R.id.logo)!!
        val ivChannelLogo: ImageView = v.findViewById(R.id.channel_logo)!!
        val tvRemove: TextView = v.findViewById(R.id.tv_remove_subscription)!!
        var subscription: Subscription? = null
        /**
         * The inflated root must be a MotionLayout, or this cast throws when the holder is built.
         */
        val motionLayout: MotionLayout = itemView as MotionLayout

        override  fun bind(vh: MediaItemViewHolder<Subscription>, item: Subscription) {
            super.bind(vh, item)
            subscription = item

            item.title.also { tvName.text = it }
            item.channelLink?.title.also { tvChannel.text = it }
            // A missing channel link leaves the channel text empty and collapses the view so it
            // takes no space.
            tvChannel.visibility = if (item.channelLink != null) VISIBLE else GONE

            // Runs on every bind, so a recycled view takes on the open or closed state of its new
            // subscription rather than its old one.
            updateTransition()

            // Get logo URI
            val logoLink: Link? = item.mediaList.mapNotNull { it.posterLink }.firstOrNull()

            // A poster from the first media entry that has one wins. Without a poster, the channel
            // logo is shown. With neither, both images are hidden but still keep their space.
            when {
                logoLink != null -> {
                    ivLogo.visibility = VISIBLE
                    ivChannelLogo.visibility = INVISIBLE
                    mImageFetcher?.loadImage(logoLink.href, ivLogo)
                }
                item.channelLink != null -> {
                    ivLogo.visibility = INVISIBLE
                    ivChannelLogo.visibility = VISIBLE
                    // The logo URI comes from the channel media whose resourceHref equals the
                    // link's href. The channel fetcher is used if it was set, and the main fetcher
                    // otherwise.
                    val channelLink = item.channelLink!!
                    (channelLogoFetcher ?: mImageFetcher)?.loadImage(
                        channelMediaRepository
                            .channelMediaList
                            .firstOrNull {
                                it.resourceHref == channelLink.href
                            }?.channelLogoUri,
                        ivChannelLogo
                    )
                }
                else -> {
                    ivChannelLogo.visibility = INVISIBLE
                    ivLogo.visibility = INVISIBLE
                }
            }

        }

        fun updateTransition() {
            if (mActivatedSubscriptionSet.contains(subscription)) {
                // Only the open row's remove view accepts taps. Closed rows have it unclickable so
                // hidden controls ignore touches.
                tvRemove.isClickable = true
                motionLayout.transitionToEnd()
            } else {
                tvRemove.isClickable = false
                motionLayout.transitionToStart()
            }
        }

        init {
            tvRemove.setOnClickListener {
                // Depends on bind having set subscription before any tap.
                removeClickListener?.onSubscriptionRemoveClick(it, subscription!!)
            }
        }
    }

    /**
     * Listener for remove clicks on a subscription
     */
    fun interface SubscriptionRemoveClickListener {
        fun onSubscriptionRemoveClick(v: View, subscription: Subscription)
    }

}
