package fi.lanrovia.hbx.api.client.datasource

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.google.android.displaybitmaps.util.ImageFetcher

import fi.lanrovia.hbx.api.client.ui.widgets.PromoFragment
import fi.lanrovia.hbx.api.hal.data.adapters.viewholders.MediaLayoutSelector
import fi.lanrovia.hbx.api.hal.tasks.ReadableRepresentationAdapter

import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation
import tv.lanrovia.hyper.api.model.HalObjectInstantiator
import tv.lanrovia.hyper.api.model.common.HalResource
import tv.lanrovia.hyper.api.model.xrtv.Media
import tv.lanrovia.hyper.api.model.xrtv.ProgramMedia
import tv.lanrovia.hyper.api.model.xrtv.RecordingProgramMedia
import tv.lanrovia.hyper.api.model.xrtv.VodMedia

/**
 * Adapter for PromoFragment in ViewPager2.
 */
class PromoViewPagerAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle, private val clickListener: PromoFragment.OnPromoItemClickListener) :
    FragmentStateAdapter(fragmentManager, lifecycle), ReadableRepresentationAdapter, PromoFragment.OnPromoItemClickListener {

    /**
     * Must be set through initAdapter before createFragment runs, or the first page build throws.
     */
    private lateinit var mMediaLayoutSelector: MediaLayoutSelector

    override fun initAdapter(mediaLayoutSelector: MediaLayoutSelector?, imageFetcher: ImageFetcher?) {
        // A null selector falls back to a default MediaLayoutSelector.
        this.mMediaLayoutSelector = mediaLayoutSelector ?: MediaLayoutSelector()
    }

    /**
     * Each PromoFragment gets this adapter as its listener in createFragment, so item clicks
     * arrive here and go on to the constructor's listener.
     */
    override fun onVodMediaItemClick(media: VodMedia) {
          clickListener.onVodMediaItemClick(media)
    }

    override fun onRecordingMediaItemClick(media: RecordingProgramMedia) {
           clickListener.onRecordingMediaItemClick(media)
    }

    override fun onProgramMediaItemClick(media: ProgramMedia) {
        clickListener.onProgramMediaItemClick(media)
    }

    /**
     * [AsyncListDiffer] holding the current [Media] items, diffed with [diffCallback].
     */
    private val listDiffer = AsyncListDiffer<Media>(this, diffCallback)

    companion object {
        val diffCallback = object : DiffUtil.ItemCallback<Media>() {
            // Equal hash codes count as unchanged content, so the page is not rebound.
            override fun areContentsTheSame(oldItem: Media, newItem: Media): Boolean {
                return oldItem.hashCode() == newItem.hashCode()
            }
            override fun areItemsTheSame(oldItem: Media, newItem: Media): Boolean {
                // Identity is keyed on the resourceLink hash, and a null link hashes to 0, so two
                // items without links count as the same item.
                return oldItem?.resourceLink.hashCode() == newItem?.resourceLink.hashCode()
            }
        }

        /**
         * Interleave list of [Media] items by type.
         * Items are taken in turn from each group, in this order:
         * 1. VOD items
         * 2. Recording items
         * 3. Program items
         * Items of any other type are dropped.
         */
        fun <T: Media> interleaveMediaByType(list: List<T>): List<T> {
            // Example: vod [V1, V2], recording [R1], program [P1, P2, P3] gives V1 R1 P1 V2 P2 P3.
            val resultList = mutableListOf<T>()

            // Grouping into 3 separate lists based on type
            val (vodMediaList, otherTypes) = list.partition { it is VodMedia }
            // An item lands in the first group whose type check it passes, tested in the order
            // VOD, recording, program.
            val (recordingMediaList, liveMediaList) = otherTypes.partition { it is RecordingProgramMedia }
            // Whatever is left after the program check is discarded.
            val (programMediaList, _) = liveMediaList.partition { it is ProgramMedia }

            // Get the max length for the longest group
            val maxLength = maxOf(
                vodMediaList.size,
                recordingMediaList.size,
                programMediaList.size
            )

            // Interleave items from these lists in the specified order
            val listOfLists = listOf(vodMediaList, recordingMediaList, programMediaList)
            // The range includes maxLength, but that pass matches no list because every size is at
            // most maxLength, so it adds nothing.
            for (i in 0..maxLength) {
                // Groups that have run out drop out, and the longer groups continue in the same
                // VOD, recording, program order.
                listOfLists.filter { it.size > i }
                    .forEach {
                        resultList.add(it[i])
                    }
            }

            // Returns a read-only copy.
            return resultList.toList()
        }
    }

    /**
     * Append the given resources to the current items and interleave the result by type.
     */
    override fun add(halResources: List<HalResource>) {
        // Throws ClassCastException if any resource is not a Media.
        val mediaList = halResources.map { it as Media }
        val current = listDiffer.currentList
        // The whole list is interleaved again, so existing pages can change position; diffCallback
        // lets the differ report those as moves.
        listDiffer.submitList(interleaveMediaByType(current + mediaList))
    }

    /**
     * Replace the items with the objects built from the given readable representations.
     */
    override fun addFromReadableRepresentation(readableRepresentations: List<ReadableRepresentation>) {
        // Unlike set and add, this list is submitted in the given order without interleaving.
        val mediaList = readableRepresentations.map {
            HalObjectInstantiator.getObjectFromReadableRepresentation(it) as Media
        }
        listDiffer.submitList(mediaList)
    }


    /**
     * Replace the items with the given resources, interleaved by type.
     */
    override fun set(halResources: List<HalResource>) {
        val mediaList = halResources.map { it as Media }
        listDiffer.submitList(interleaveMediaByType(mediaList))
    }


    /**
     * Test to see if the item (in this case Media) with the provided id is already present.
     */
    override fun containsItem(itemId: Long): Boolean {
        // Uses the same resourceHref hash key as getItemId, so FragmentStateAdapter can match kept
        // fragment state to current items.
        val current = listDiffer.currentList
        current.forEach {
            if (it.resourceHref.hashCode().toLong() == itemId) {
                return true
            }
        }
        return false
    }

    override fun createFragment(position: Int): Fragment {
        // The layout is chosen from the runtime class of the item.
        val layout = mMediaLayoutSelector.getLayout(listDiffer.currentList[position].javaClass)
        return PromoFragment.newInstance(listDiffer.currentList[position], layout)
            .also { it.setOnClickListener(this) }
    }

    override fun getItemCount(): Int {
        return listDiffer.currentList.size
    }

    override fun getItemId(position: Int): Long {
        // The item id is the resourceHref hash widened to Long; a null href hashes to 0.
        return listDiffer.currentList[position]?.resourceHref.hashCode().toLong() ?: 0
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the current list.
     */
    fun getMediaItem(position: Int): Media {
        return listDiffer.currentList[position]
    }
}
