package fi.lanrovia.hbx.api.hal.data

import app.background.EmptyListPredicate
import app.background.LoadAllChannelsLambda
import co.touchlab.kermit.Logger
import fi.lanrovia.hbx.api.app.AppViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named
import tv.lanrovia.hyper.api.client.HalAPI
import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation
import tv.lanrovia.hyper.api.model.common.transform.ListTransform
import tv.lanrovia.hyper.api.model.xrtv.ChannelCategory
import tv.lanrovia.hyper.api.model.xrtv.ChannelMedia
import tv.lanrovia.hyper.api.model.xrtv.ProgramMedia
import tv.lanrovia.hyper.api.model.xrtv.ProgramRepository
import tv.lanrovia.hyper.api.model.xrtv.RecordingProgramMedia
import tv.lanrovia.hyper.api.model.xrtv.transform.GenericHalTransform
import java.util.Collections

/**
 * Channel list, channel categories and the per-channel program containers. Filled by
 * [setupRepository] (channels) and by [ProgramLoader] (programs); [ChannelMediaRepository] reads
 * everything from here and listens to the notify channels.
 */
class EPGRepository : KoinComponent {

    enum class CacheState {
        PARTIAL,
        LOADING,
        LOADED
    }

    companion object {
        const val TAG = "EPGRepository"
        /** Channel queries ask for this many items per page. */
        private const val CHANNEL_QUERY_LIMIT = 500
        private const val MEDIA_ITEM_REL = "xrtv:media-item"
        private const val MEDIA_CATEGORY_REL = "xrtv:media-category"
    }

    val appViewModel: AppViewModel by lazy(EPGRepositoryInjectAppViewModel(this, null, null))

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    val channelListFlow = MutableStateFlow<List<ChannelMedia>>(emptyList())
    val channelMediaListStateFlow: StateFlow<List<ChannelMedia>> = channelListFlow.asStateFlow()

    /** Channels by channelId (the channel's self href). */
    val channelMediaMap: MutableMap<String, ChannelMedia> = Collections.synchronizedMap(LinkedHashMap())

    /** Categories by their href (the name when there is none), in the order the server lists them. */
    val channelCategoryMap: MutableMap<String, ChannelCategory> = Collections.synchronizedMap(LinkedHashMap())

    /** Categories each channel lists (embedded xrtv:media-category), by channelId. */
    private val categoriesOfChannel: MutableMap<String, List<ChannelCategory>> = Collections.synchronizedMap(HashMap())

    private var mAllChannelsCategory: ChannelCategory = ChannelCategory("All")
    val allChannelsCategory: ChannelCategory
        get() = mAllChannelsCategory

    var isChannelListLoaded: Boolean = false
        private set

    var minAvailEpg: Instant = Clock.System.now()
        private set
    var maxAvailEpg: Instant = Clock.System.now()
        private set

    var channelsJob: Job? = null

    val recentlyUpdatedProgramSet: MutableSet<ProgramMedia> = Collections.synchronizedSet(LinkedHashSet())

    val notifyChannelSetChangedChannel = Channel<Unit>(Channel.CONFLATED)
    val notifyCategorySetChangedChannel = Channel<Unit>(Channel.CONFLATED)
    val notifyProgramSetChangedChannel = Channel<Unit>(Channel.CONFLATED)
    val notifyProgramRemovedChannel = Channel<Unit>(Channel.CONFLATED)

    fun setAllChannelsCategory(category: ChannelCategory) {
        val previous = mAllChannelsCategory
        mAllChannelsCategory = category
        synchronized(channelCategoryMap) {
            // The all-channels category stands first in the map.
            channelCategoryMap.values.remove(previous)
            val rest = channelCategoryMap.toMap()
            channelCategoryMap.clear()
            channelCategoryMap[category.name] = category
            channelCategoryMap.putAll(rest)
        }
        notifyCategorySetChangedChannel.trySend(Unit)
    }

    /**
     * Loads the TV and radio channels, then the channel list; the all-channels category then holds
     * the TV channels.
     */
    suspend fun setupRepository() {
        if (!channelCategoryMap.containsValue(allChannelsCategory)) setAllChannelsCategory(allChannelsCategory)
        coroutineScope {
            LoadAllChannelsLambda(this@EPGRepository)(this)
        }
        notifyCategorySetChangedChannel.trySend(Unit)
    }

    /** Channels of one type ("tv" or "radio"), full view; they fill the channel map and categories. */
    suspend fun fetchDeviceChannels(type: String) {
        val query = channelQuery(type, "full")
        HalAPI.postHalBuilderTransformed(query, ChannelListTransform()).collect { channels ->
            addChannelsToSet(channels)
            addChannelsToChannelCategories(channels)
            // The lock makes the read, map and write of the list one step.
            synchronized(channelListFlow) {
                channelListFlow.value = channelListFlow.value.map { channelMediaMap[it.channelId] ?: it }
            }
            notifyChannelSetChangedChannel.trySend(Unit)
        }
    }

    /** The channel list itself; channels already in the map are taken from there. */
    suspend fun fetchChannels() {
        val collected = mutableListOf<ChannelMedia>()
        HalAPI.postHalBuilderTransformed(channelQuery(null, "partial"), ChannelListTransform()).collect { channels ->
            collected.addAll(channels.map { channelMediaMap[it.channelId] ?: it })
        }
        addChannelList(collected.distinctBy { it.channelId })
        notifyChannelSetChangedChannel.trySend(Unit)
    }

    /** A channel query body: profile channel, optionally only one channel type. */
    private fun channelQuery(type: String?, view: String): String {
        val terms = if (type == null) JsonArray(emptyList()) else JsonArray(listOf(JsonObject(mapOf(
            "type" to JsonPrimitive("channel-type"),
            "term" to JsonPrimitive(type),
            "logic" to JsonPrimitive("must")
        ))))
        return JsonObject(mapOf(
            "profile" to JsonPrimitive("ch"),
            "view" to JsonPrimitive(view),
            "limit" to JsonPrimitive(CHANNEL_QUERY_LIMIT),
            "terms" to terms
        )).toString()
    }

    /** Reads the channels of a page and remembers the categories each one lists. */
    private inner class ChannelListTransform : ListTransform<ChannelMedia> {
        override fun apply(input: ReadableRepresentation?): List<ChannelMedia> =
            input?.getResourcesByRel(MEDIA_ITEM_REL)?.mapNotNull { rr ->
                (GenericHalTransform<ChannelMedia?>().apply(rr) as? ChannelMedia)?.also { channel ->
                    val categories = rr.getResourcesByRel(MEDIA_CATEGORY_REL).map { ChannelCategory(it) }
                    if (categories.isNotEmpty()) categoriesOfChannel[channel.channelId] = categories
                }
            } ?: emptyList()
    }

    private fun addChannelsToSet(channels: List<ChannelMedia>) {
        channels.forEach { channelMediaMap[it.channelId] = it }
    }

    private fun addChannelsToChannelCategories(channels: List<ChannelMedia>) {
        for (channel in channels) {
            for (category in categoriesOfChannel[channel.channelId].orEmpty()) {
                val key = category.resourceHref.ifEmpty { category.name }
                val cached = synchronized(channelCategoryMap) { channelCategoryMap.getOrPut(key) { category } }
                cached.channelMediaList = (cached.channelMediaList.filterNot { it.channelId == channel.channelId } + channel)
            }
        }
        notifyCategorySetChangedChannel.trySend(Unit)
    }

    private fun addChannelList(channels: List<ChannelMedia>) {
        synchronized(channelListFlow) {
            channelListFlow.value = channels
        }
        isChannelListLoaded = true
    }

    /** Channels already loaded elsewhere go into the map and list. */
    suspend fun cacheChannelMedia(channels: List<ChannelMedia>?) {
        if (channels == null || EmptyListPredicate()(channels)) return
        addChannelsToSet(channels)
        addChannelsToChannelCategories(channels)
        addChannelList((channelListFlow.value + channels).distinctBy { it.channelId })
        notifyChannelSetChangedChannel.trySend(Unit)
    }

    fun clear() {
        channelsJob?.cancel()
        channelsJob = null
        channelMediaMap.keys.forEach { id -> getKoin().getScopeOrNull(id)?.close() }
        channelMediaMap.clear()
        categoriesOfChannel.clear()
        synchronized(channelCategoryMap) { channelCategoryMap.values.forEach { it.channelMediaList = emptyList() } }
        recentlyUpdatedProgramSet.clear()
        allChannelsCategory.channelMediaList = emptyList()
        addChannelList(emptyList())
        isChannelListLoaded = false
    }

    fun getChannelsByChannelId(channelId: String): List<ChannelMedia> =
        channelListFlow.value.filter { it.channelId == channelId }.ifEmpty {
            listOfNotNull(channelMediaMap[channelId])
        }

    fun getChannelsByChannelId(program: ProgramMedia): List<ChannelMedia> =
        getChannelsByChannelId(program.channelId)

    /** The program cache of one channel: a ProgramRepository in the Koin scope "channelRepo" of that id. */
    fun getProgramContainerByChannelId(channelId: String): ProgramRepository =
        getKoin().getOrCreateScope(channelId, named("channelRepo")).get()

    /** Drops the recording starting at [programStart] from the channel's programs. */
    fun removeRecording(channelId: String, programStart: Instant) {
        scope.launch {
            val container = getProgramContainerByChannelId(channelId)
            container.programsStateFlow.value
                .filter { it is RecordingProgramMedia && it.mStartTime == programStart }
                .forEach { container.remove(it) }
            notifyProgramRemovedChannel.trySend(Unit)
        }
    }

    /**
     * Merges the programs into the containers of their channels.
     *
     * @return the programs that were merged
     */
    suspend fun addOrUpdatePrograms(newPrograms: List<ProgramMedia>, loadState: CacheState?): Collection<ProgramMedia> {
        if (newPrograms.isEmpty()) return emptyList()
        newPrograms.groupBy { it.channelId }.forEach { (channelId, programs) ->
            getProgramContainerByChannelId(channelId).mergePrograms(programs)
        }
        newPrograms.minOf { it.mStartTime }.let { if (it < minAvailEpg) minAvailEpg = it }
        newPrograms.maxOf { it.mStopTime }.let { if (it > maxAvailEpg) maxAvailEpg = it }
        recentlyUpdatedProgramSet.addAll(newPrograms)
        Logger.v(TAG) { "Stored ${newPrograms.size} programs ($loadState)" }
        notifyProgramSetChangedChannel.trySend(Unit)
        return newPrograms
    }

    suspend fun addOrUpdatePrograms(program: ProgramMedia, loadState: CacheState): Collection<ProgramMedia> =
        addOrUpdatePrograms(listOf(program), loadState)
}
