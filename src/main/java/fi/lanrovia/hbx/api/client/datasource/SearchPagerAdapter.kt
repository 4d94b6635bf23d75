/*
 * Builds the search result tabs for one search string, each page pairing a title string resource
 * with a ready-made fragment. The pages are created once in the constructor and kept in a list
 * whose order sets each tab position. Title and hit-count methods cast every page fragment to
 * SearchResultLoader and read its totalHitCountFlow, so each fragment added here must implement
 * that interface. getPageHitCountFlow merges those counts so a caller can refresh tab titles as
 * results arrive.
 */
package fi.lanrovia.hbx.api.client.datasource

import android.content.Context
import android.util.Log
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.client.ui.RecordingsListFragment
import fi.lanrovia.hbx.api.client.ui.search.SearchResultLoader
import fi.lanrovia.hbx.api.client.ui.vod.MediaGridFragment
import fi.lanrovia.hbx.api.client.ui.vod.MediaGridFragmentArgs
import fi.lanrovia.hbx.api.hal.data.StringService
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flattenMerge
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.datetime.Clock
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.koin.core.component.KoinComponent
import tv.lanrovia.hyper.api.HttpClientHelper
import tv.lanrovia.hyper.api.client.representation.Link
import tv.lanrovia.hyper.api.model.common.withTimeAtStartOfDay
import tv.lanrovia.hyper.api.model.xrtv.filter.ChannelTypeTerm
import tv.lanrovia.hyper.api.model.xrtv.filter.GroupingTerm
import tv.lanrovia.hyper.api.model.xrtv.filter.IntervalTerm
import tv.lanrovia.hyper.api.model.xrtv.filter.MediaCategoryLevelTerm
import tv.lanrovia.hyper.api.model.xrtv.filter.MediaProfileTerm
import tv.lanrovia.hyper.api.model.xrtv.filter.MediaQueryFilter
import tv.lanrovia.hyper.api.model.xrtv.filter.OrderTerm
import tv.lanrovia.hyper.api.model.xrtv.filter.SearchTerm
import java.util.LinkedList
import kotlin.time.Duration.Companion.days

/**
 * Pager adapter that shows the search results for a search string as pages
 * of VOD media (when enabled), recordings and programs.
 */
class SearchPagerAdapter(fm: FragmentManager,
                         mContext: Context,
                         mQueryUrl: String,
                         mSearchString: String,
): FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT), KoinComponent {

    companion object {
        private const val TAG = "SearchPagerAdapter"
    }

    /**
     * Holds (title resource id, fragment) pairs, where the list index is the pager position; it is
     * filled only in init and never changed afterwards.
     */
    private val pages = LinkedList<Pair<Int, Fragment>>()

    init {
        // A blank search string adds no pages, so getCount is zero and getPageHitCountFlow merges
        // no flows.
        if (mSearchString.isNotBlank()) {
            // The VOD page comes first only when this boolean resource is true, so the recordings
            // page sits at index 1 or 0 depending on it.
            if (mContext.resources.getBoolean(R.bool.enable_vod_search)) {
                val vod_filter = MediaQueryFilter()
                // The VOD fragment is given the query URL and the filter terms encoded as JSON in
                // its arguments, rather than the filter object that the other two pages receive.
                vod_filter.queryLink = Link(HttpClientHelper.mediaQueryUrl, mQueryUrl)
                vod_filter.addTerm(MediaProfileTerm.VIDEO_ON_DEMAND)
                vod_filter.addTerm(SearchTerm.of(mSearchString))
                vod_filter.addTerm(GroupingTerm.SERIES)
                vod_filter.setView(MediaQueryFilter.MediaView.PARTIAL)
                val vod_title = R.string.general_movies
                val vod_frag = MediaGridFragment.newInstance(MediaGridFragmentArgs(
                    mSearchString,
                    R.layout.fragment_movie_search_grid,
                    mQueryUrl,
                    Json.encodeToString(vod_filter.terms),
                    null,
                    MediaCategoryLevelTerm.GENERAL.term,
                ))
                pages.add(Pair(vod_title, vod_frag))
            }

            val rec_filter = MediaQueryFilter()
                .addTerm(MediaProfileTerm.RECORDING)
                .addTerm(SearchTerm.of(mSearchString))
                .addTerm(GroupingTerm.TITLE)
                .addTerm(OrderTerm.LATEST)
                .addTerm(ChannelTypeTerm.TV)
                .setView(MediaQueryFilter.MediaView.PARTIAL)
            val rec_title = R.string.general_recordings
            val rec_frag = RecordingsListFragment.newInstance(HttpClientHelper.mediaQueryUrl, rec_filter, true, false)
            pages.add(Pair(rec_title, rec_frag))

            val epg_filter = MediaQueryFilter()
                .addTerm(MediaProfileTerm.PROGRAM)
                .addTerm(GroupingTerm.TITLE)
                .addTerm(OrderTerm.OLDEST)
                .addTerm(SearchTerm.of(mSearchString))
                .addTerm(ChannelTypeTerm.TV)
                .addTerm(IntervalTerm.of(Clock.System.now().withTimeAtStartOfDay().toEpochMilliseconds(), // fetch from start of day to 30 days forward
                    Clock.System.now().withTimeAtStartOfDay().plus(30.days).toEpochMilliseconds()))
                .setView(MediaQueryFilter.MediaView.PARTIAL)
            val epg_title = R.string.general_programs
            val epg_frag = RecordingsListFragment.newInstance(HttpClientHelper.mediaQueryUrl, epg_filter, true, false)
            pages.add(Pair(epg_title, epg_frag))

            Log.i(TAG, "setupFragments: "+mSearchString)
        }
    }

    override fun getCount(): Int {
        return pages.size
    }

    override fun getItem(position: Int): Fragment {
        return pages[position].second
    }

    /**
     * Returns the fragment's index in pages when it is one of ours; any other object falls back to
     * the base class answer.
     */
    override fun getItemPosition(obj: Any): Int {
        for((position, entry) in pages.withIndex()) {
            if (entry.second == obj) {
                return position
            }
        }
        return super.getItemPosition(obj)
    }

    /**
     * Adds the current hit count in brackets only when it is above zero, so 12 hits give the title
     * text followed by " (12)", while 0 gives the plain title.
     */
    override fun getPageTitle(position: Int): CharSequence {
        val hits: Int = (pages[position].second as SearchResultLoader).totalHitCountFlow.value
        return StringService.getText(pages[position].first) + if (hits>0) " ($hits)" else ""
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Tags the container with the position being instantiated, so the tag holds the most
        // recently instantiated position.
        container.tag = position
        return super.instantiateItem(container, position)
    }

    /**
     * Emits (page index, hit count) pairs, for example (1, 5) meaning page 1 now has 5 hits.
     */
    fun getPageHitCountFlow():Flow<Pair<Int, Int>> {
        val hitCountFlows = ArrayList<Flow<Pair<Int, Int>>>()
        pages.forEachIndexed {i, item->
            hitCountFlows.add(((item.second as SearchResultLoader).totalHitCountFlow).map { Pair(i, it) })
        }
        // flattenMerge collects all page flows concurrently, so pairs from different pages arrive
        // interleaved in whatever order their counts change.
        return flowOf(*hitCountFlows.toTypedArray()).flattenMerge()
    }
}
