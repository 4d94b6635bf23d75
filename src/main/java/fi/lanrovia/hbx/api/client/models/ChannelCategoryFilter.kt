/*
 * Filters channel media by a search string or a category and emits the result to a flow collector.
 * If the search text equals the category's title, only channels listed in that category are kept.
 * Otherwise a non-null search is matched through spreadCharSearch, and a null search passes the
 * list through unchanged.
 */
package fi.lanrovia.hbx.api.client.models

import java.util.Locale
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber
import tv.lanrovia.hyper.api.model.xrtv.ChannelCategory
import tv.lanrovia.hyper.api.model.xrtv.ChannelMedia

class ChannelCategoryFilter(private val selectorModel: ChannelSelectorViewModel) {
    suspend operator fun invoke(
        collector: FlowCollector<List<ChannelMedia>>,
        mediaList: List<ChannelMedia>,
        searchString: String?,
        category: ChannelCategory?
    ) {
        Timber.tag(ChannelSelectorViewModel.TAG).d("category: $category")
        val rvMediaFilteredList =
            if (searchString != null && category != null && category.title == searchString) {
                mediaList.filter { chMedia ->
                    category.channelMediaList.any { chMedia.channelId == it.channelId }
                }
            } else {
                if (searchString != null) {
                    // Both sides are lowercased with Locale.ROOT, so matching does not depend on
                    // the device locale.
                    val scLower = searchString.lowercase(Locale.ROOT)
                    mediaList.filter { chMedia ->
                        val chMdName = chMedia.name.lowercase(Locale.ROOT)
                        selectorModel.spreadCharSearch(chMdName, scLower)
                    }
                } else mediaList
            }
        collector.emit(rvMediaFilteredList)
    }
}
