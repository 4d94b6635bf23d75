/*
 * Keeps channel-picker state in MutableStateFlows: the channel list, the selected channel, a text
 * query and a category filter. channelFlow recombines the list with both filters whenever one
 * changes and lets ChannelCategoryFilter emit the result. ChannelListCollector, launched at
 * construction, fills the list; the selection is set directly or moved one step within it.
 */
package fi.lanrovia.hbx.api.client.models

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.coroutines.ChannelListCollector
import app.coroutines.FirstChannelSelector
import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.hal.data.ChannelCategoriesOrder
import fi.lanrovia.hbx.api.hal.data.ChannelMediaRepository
import fi.lanrovia.hbx.api.hal.data.ChannelMode
import fi.lanrovia.hbx.api.hal.data.StringService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combineTransform
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import tv.lanrovia.hyper.api.model.xrtv.ChannelCategory
import tv.lanrovia.hyper.api.model.xrtv.ChannelMedia

/**
 * ViewModel for channel selection
 */
class ChannelSelectorViewModel(val app: Application, mode: ChannelMode) : AndroidViewModel(app), KoinComponent {
    val allChannel = ChannelMedia(StringService.getText(app, R.string.general_channel_all))
    internal val channelRepository: ChannelMediaRepository by inject()
    internal val selectedChannel: MutableStateFlow<ChannelMedia?> = MutableStateFlow(null)
    private val queryFilter: MutableStateFlow<String?> = MutableStateFlow(null)
    internal val channels: MutableStateFlow<List<ChannelMedia>> = MutableStateFlow(listOf())
    private val categoryFilter: MutableStateFlow<ChannelCategory?> = MutableStateFlow(null)
    /**
     * Read from the repository cache on first access, ordered by sort number, and not reloaded
     * afterwards.
     */
    val channelCategories: List<ChannelCategory> by lazy { channelRepository.getCachedChannelCategories(ChannelCategoriesOrder.BY_SORT_NUMBER) }

    val currentChannelFlow = selectedChannel.asStateFlow()
    /**
     * A change to the list, query or category reruns ChannelCategoryFilter, which gets this
     * FlowCollector and decides what to emit; equal consecutive results are then dropped.
     */
    val channelFlow: Flow<List<ChannelMedia>> = combineTransform(
        channels.asStateFlow(),
        queryFilter.asStateFlow(),
        categoryFilter.asStateFlow()
    ) { list, query, category ->
        ChannelCategoryFilter(this@ChannelSelectorViewModel)(this, list, query, category)
    }.distinctUntilChanged().flowOn(Dispatchers.Main)

    init {
        // Runs in viewModelScope with the given mode, so it stops when the view model is cleared.
        viewModelScope.launch(block = ChannelListCollector(this, mode))
    }

    fun getQueryFilter() = queryFilter.value

    private fun moveSelection(delta: Int) {
        val ch = channels.value
        // indexOf gives -1 when nothing is selected or the selection is not in the list, so +1
        // picks index 0 and -1 gives -2.
        val index = ch.indexOf(selectedChannel.value) + delta
        // Out-of-range moves keep the current channel: with 3 channels and index 2 selected, +1
        // gives 3 and nothing changes.
        val newSelectedChannel = if (index >= 0 && index <= ch.lastIndex) ch[index] else selectedChannel.value
        setSelectedChannel(newSelectedChannel)
    }

    fun selectNextChannel() {
        moveSelection(+1)
    }

    fun selectPreviousChannel() {
        moveSelection(-1)
    }

    fun initWithFirstChannelSelected() {
        // An existing selection is never replaced here.
        if (selectedChannel.value != null) return
        viewModelScope.launch(block = FirstChannelSelector(this))
    }

    fun resetQueryFilter() {
        // Both filters are cleared, and each assignment triggers channelFlow.
        queryFilter.value = null
        categoryFilter.value = null
    }

    /**
     * Set the category used to filter the channel list
     */
    fun setCategoryFilter(category: ChannelCategory?) {
        categoryFilter.value = category
    }

    fun setQueryFilter(q: String?) {
        queryFilter.value = q
    }

    fun setSelectedChannel(channel: ChannelMedia?) {
        selectedChannel.value = channel
    }

    /**
     * Perform a simple search for this list of characters, in order
     * NOTE: This can be very inefficient in most cases. It is meant for short search term lists.
     */
    internal fun spreadCharSearch(text: String, query: String): Boolean {
        // An empty query matches any text and ends the recursion.
        if (query.isEmpty()) return true
        // The next step searches after the matched character, not from it. Example: text
        // "abc", query "ac" finds 'a' at 0, then 'c' at 2, so it returns true.
        val index = text.indexOfFirst { it == query.first() }
        if (index == -1) return false
        return spreadCharSearch(text.substring(index + 1), query.drop(1))
    }

    companion object {
        val TAG = ChannelSelectorViewModel::class.java.simpleName
    }
}
