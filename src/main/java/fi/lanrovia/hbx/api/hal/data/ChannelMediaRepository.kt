/*
 * A ViewModel in front of an injected EPGRepository. It derives channel lists and categories from
 * the repository's channel state, filtered by type (TV or radio) and by flags such as catchup,
 * ReTV, auto-recorded and playable. Collectors started in init turn signals from four repository
 * channels, plus each emission of the TV list flow, into listener callbacks on the main thread. A
 * concurrent set of checked categories selects what filteredChannelMediaList returns. Methods that
 * change that set send on notifyChannelSetChangedChannel, which comes back through init's
 * collector to the channel listeners.
 */
package fi.lanrovia.hbx.api.hal.data

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.background.SetupRepositoryLambda
import com.google.common.collect.Sets
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.datetime.Instant
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import tv.lanrovia.hyper.api.model.xrtv.ChannelCategory
import tv.lanrovia.hyper.api.model.xrtv.ChannelMedia
import tv.lanrovia.hyper.api.model.xrtv.ProgramMedia
import tv.lanrovia.hyper.api.model.xrtv.ProgramRepository

/**
 * Implementing KoinComponent lets epgRepository be resolved with inject() rather than passed in
 * through the constructor.
 */
class ChannelMediaRepository(app: Application) : AndroidViewModel(app), KoinComponent {

    /**
     * Called by notifyChannelListChanged when the repository signals a channel change, and again
     * each time the TV list flow emits.
     */
    interface ChannelSetChangedListener {
        fun onChannelsUpdated()
    }

    /**
     * onProgramsUpdated follows notifyProgramSetChangedChannel and onProgramsDeleted follows
     * notifyProgramRemovedChannel, both on the main thread.
     */
    interface ProgramSetChangedListener {
        fun onProgramsUpdated()
        fun onProgramsDeleted()
    }

    interface CategorySetChangedListener {
        fun onCategoriesUpdated()
    }

    companion object {
        const val TAG = "ChannelMediaRepository"
    }

    /**
     * Kept so bootstrapEPGData can see whether an earlier setup run is still active.
     */
    var bootstrapJob: Job? = null
    /**
     * This scope is separate from viewModelScope and is cancelled in onCleared, so the collectors
     * launched in init stop when the ViewModel is cleared.
     */
    private val scope = CoroutineScope(Dispatchers.Default)
    /**
     * inject() is lazy, but the property initializers below read epgRepository, so it is resolved
     * while the ViewModel is constructed. Koin must be able to supply EPGRepository by then.
     */
    val epgRepository: EPGRepository by inject()

    /**
     * It is concurrent because it is read by flows and getters and changed from UI calls.
     * addCheckedChannelCategory leaves exactly one entry, while setAllChannelsCategory only adds,
     * so the set can hold more than one.
     */
    val checkedChannelCategorySet: MutableSet<ChannelCategory> = Sets.newConcurrentHashSet()

    /**
     * Collected in init so that each new TV list reaches the channel listeners, not only explicit
     * signals.
     */
    internal val mTVChannelMediaListStateFlow: Flow<List<ChannelMedia>> =
        epgRepository.channelMediaListStateFlow.map {
            it.filter {
                it.channelType == ChannelMedia.ChannelType.TV
            }
        }

    internal val channelSetChangedListeners: MutableSet<ChannelSetChangedListener> =
        Sets.newConcurrentHashSet()

    internal val programSetChangedListeners: MutableSet<ProgramSetChangedListener> =
        Sets.newConcurrentHashSet()

    internal val categorySetChangedListeners: MutableSet<CategorySetChangedListener> =
        Sets.newConcurrentHashSet()

    class StateHolder(
        var state: EPGRepository.CacheState,
        val startTimeMs: Long,
        val channel: ChannelMedia
    )

    /**
     * ChannelMedia list Flows. Updated by collect().
     */
    val channelMediaListFlow: Flow<List<ChannelMedia>>
        get() {
            // Each read builds a new cold flow, so every collector filters the repository's lists
            // independently.
            return epgRepository.channelMediaListStateFlow.map {
                it.filter {
                    it.channelType == ChannelMedia.ChannelType.TV
                }
            }
        }

    @OptIn(ExperimentalCoroutinesApi::class)
    val channelMediaListAutoRecordedFlow: Flow<List<ChannelMedia>>
        get() = channelMediaListFlow.mapLatest {
            autoRecordedFilter(it)
        }

    @OptIn(ExperimentalCoroutinesApi::class)
    val channelMediaListCatchupFlow: Flow<List<ChannelMedia>>
        get() = channelMediaListFlow.mapLatest {
            catchupFilter(it)
        }

    @OptIn(ExperimentalCoroutinesApi::class)
    val channelMediaListReTvFlow: Flow<List<ChannelMedia>>
        get() = channelMediaListFlow.mapLatest {
            retvFilter(it)
        }

    /**
     * Same test as playableOnDevice, applied per emission rather than to a snapshot.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val channelMediaListPlayableFlow: Flow<List<ChannelMedia>>
        get() = channelMediaListFlow
            .mapLatest { list ->
                list.filter {
                    it.playbackAccessStatus == ChannelMedia.PlaybackAccessStatus.PLAYABLE

                }
            }

    val radioChannelMediaStateFlow: Flow<List<ChannelMedia>> =
        epgRepository.channelMediaListStateFlow
            .map {
                it.filter {
                    it.channelType == ChannelMedia.ChannelType.RADIO
                }
            }

    /**
     * Each collector runs on Dispatchers.Default in scope. receiveAsFlow hands each element to one
     * receiver only, so another reader of the same channel would take signals away from these
     * collectors.
     */
    init {
        scope.launch {
            epgRepository.notifyChannelSetChangedChannel.receiveAsFlow().collect {
                notifyChannelListChanged()
            }
        }
        scope.launch {
            epgRepository.notifyCategorySetChangedChannel.receiveAsFlow().collect {
                notifyCategoryListChanged()
            }
        }
        scope.launch {
            epgRepository.notifyProgramSetChangedChannel.receiveAsFlow().collect {
                notifyProgramListChanged()
            }
        }
        scope.launch {
            epgRepository.notifyProgramRemovedChannel.receiveAsFlow().collect {
                notifyProgramRemoved()
            }
        }
        // A change that both emits a new list and sends notifyChannelSetChangedChannel calls the
        // channel listeners twice.
        scope.launch {
            mTVChannelMediaListStateFlow.collect {
                notifyChannelListChanged()
            }
        }
    }

    /**
     * Cancelling scope stops the five init collectors; viewModelScope, and with it bootstrapJob,
     * is cancelled by the framework.
     */
    override fun onCleared() {
        scope.cancel()
        super.onCleared()
    }

    // Listeners are always called on the main thread
    suspend fun notifyCategoryListChanged() {
        // withContext suspends the calling collector until every listener returns, so a slow
        // listener delays the next signal on that channel. Iterating the concurrent set does not
        // throw if listeners register or unregister during the callback.
        withContext(Dispatchers.Main) {
            categorySetChangedListeners.forEach { it.onCategoriesUpdated() }
        }
    }

    suspend fun notifyChannelListChanged() {
        withContext(Dispatchers.Main) {
            channelSetChangedListeners.forEach { it.onChannelsUpdated() }
        }
    }

    suspend fun notifyProgramListChanged() {
        withContext(Dispatchers.Main) {
            programSetChangedListeners.forEach { it.onProgramsUpdated() }
        }
    }

    suspend fun notifyProgramRemoved() {
        withContext(Dispatchers.Main) {
            programSetChangedListeners.forEach { it.onProgramsDeleted() }
        }
    }

    fun getChannelsByChannelId(channelId: String): List<ChannelMedia> {
        return epgRepository.getChannelsByChannelId(channelId)
    }

    fun getChannelsByChannelId(program: ProgramMedia): List<ChannelMedia> {
        return epgRepository.getChannelsByChannelId(program)
    }

    /**
     * Example: with the set {A, B}, adding C gives add=true and retainAll({C})=true, leaving {C}
     * and sending a signal. Adding C again gives false from both, so no signal is sent and false
     * is returned. Because or does not short-circuit, retainAll always runs.
     */
    fun addCheckedChannelCategory(channelCategory: ChannelCategory): Boolean {
        var result = checkedChannelCategorySet.add(channelCategory)
        result = result or
                checkedChannelCategorySet.retainAll(setOf(channelCategory))
        if (result) {
            // there might be a previous set of channels checked, if there is we
            // need to notify the current set of checked channels
            epgRepository.notifyChannelSetChangedChannel.trySend(Unit).isSuccess
        }
        return result
    }

    fun bootstrapEPGData() {
        // A call made while setup is still running does nothing. Once the job has finished or been
        // cancelled, the next call clears and runs setupRepository again. viewModelScope cancels the job when
        // the ViewModel is cleared.
        if (bootstrapJob?.isActive == true) return
        bootstrapJob = viewModelScope.launch {
            SetupRepositoryLambda(this@ChannelMediaRepository).run()
        }
    }

    /**
     * Afterwards the checked set is empty, so filteredChannelMediaList falls back to all TV
     * channels until a category is checked again. Both signals reach listeners through init's
     * collectors.
     */
    fun clear() {
        epgRepository.clear()
        checkedChannelCategorySet.clear()
        epgRepository.channelCategoryMap.clear()
        epgRepository.notifyChannelSetChangedChannel.trySend(Unit).isSuccess
        epgRepository.notifyProgramSetChangedChannel.trySend(Unit).isSuccess
    }

    /**
     * Examples: {A, All} becomes {All} and returns true. {A} becomes empty after retainAll, then
     * All is added and true is returned. {All} stays as it is and returns false without a signal.
     * An empty set gets All added and returns true.
     */
    fun clearCheckedChannelCategories(): Boolean {
        val allChannels = allChannelsCategory
        var result = checkedChannelCategorySet.retainAll(setOf(allChannels))
        if (checkedChannelCategorySet.isEmpty()) {
            result = checkedChannelCategorySet.add(allChannels)
        }
        if (result) {
            epgRepository.notifyChannelSetChangedChannel.trySend(Unit).isSuccess
        }
        return result
    }

    var allChannelsCategory: ChannelCategory
        get() = epgRepository.allChannelsCategory
        /**
         * A plain setter would have the same JVM signature as setAllChannelsCategory, so it is
         * renamed and delegates to that function.
         */
        @JvmName("assignAllChannelsCategory")
        set(value) = setAllChannelsCategory(value)

    fun getChannelById(channelId: String?): ChannelMedia? {
        // A null id returns null without touching the map. An unknown id also gives null.
        return if (channelId == null) null else epgRepository.channelMediaMap[channelId]
    }

    /**
     * Reads the live category map on every access. A category qualifies if any one of its channels
     * is a catchup channel.
     */
    val channelCategoryContainingCatchupChannels: List<ChannelCategory>
        get() = epgRepository.channelCategoryMap.values
            .filter { it.channelMediaList.isNotEmpty() }
            .filter { it.channelMediaList.any { it.isCatchupChannel } }

    val channelCategoryContainingRetvChannels: List<ChannelCategory>
        get() = epgRepository.channelCategoryMap.values
            .filter { it.channelMediaList.isNotEmpty() }
            .filter { it.channelMediaList.any { it.isRetvChannel } }

    val channelCategoryList: List<ChannelCategory>
        get() = epgRepository.channelCategoryMap.values.toList()

    /**
     * Keeps categories with at least one channel of any type, radio included.
     */
    val channelCategoryListFilterEmpty: List<ChannelCategory>
        get() = epgRepository.channelCategoryMap.values.filter {
            it.channelMediaList.isNotEmpty()
        }.toList()

    val channelMediaList: List<ChannelMedia>
        get() {
            // A snapshot of the state flow's current value, not a subscription. Later changes are
            // seen only on the next read.
            return epgRepository.channelMediaListStateFlow.value.filter {
                it.channelType == ChannelMedia.ChannelType.TV
            }
        }

    internal fun autoRecordedFilter(list: List<ChannelMedia>): List<ChannelMedia> {
        return list.filter { c -> c.isAutoRecorded }
    }

    internal fun catchupFilter(list: List<ChannelMedia>): List<ChannelMedia> {
        return list.filter { c -> c.isCatchupChannel }
    }

    internal fun retvFilter(list: List<ChannelMedia>): List<ChannelMedia> {
        return list.filter { c -> c.isRetvChannel }
    }


    val channelMediaListAutoRecorded: List<ChannelMedia>
        get() = autoRecordedFilter(channelMediaList)

    val channelMediaListCatchup: List<ChannelMedia>
        get() = catchupFilter(channelMediaList)

    val channelMediaListReTV: List<ChannelMedia>
        get() = retvFilter(channelMediaList)


    /**
     * Reads channelMediaList once, so the result reflects the state at the moment of the call.
     */
    val channelMediaListPlayableOnDevice: List<ChannelMedia>
        get() = channelMediaList.playableOnDevice()


    val checkedChannelCategoriesList: List<ChannelCategory>
        get() = checkedChannelCategorySet.toList()

    val filteredChannelMediaList: List<ChannelMedia>
        get() {
            // Copying to a list fixes one iteration order for the index below, even if another
            // thread changes the set meanwhile.
            val categories = checkedChannelCategoriesList
            // Only the first category in iteration order is used. With a hash-based set this is
            // not insertion order, so if more than one category is checked, which one wins is not
            // fixed. A category also holds its radio channels, which are left out here as they
            // are from the fallback for an empty set, all TV channels.
            return if (categories.isNotEmpty())
                categories[0].channelMediaList.filter { it.channelType == ChannelMedia.ChannelType.TV }
            else
                channelMediaList.toList()
        }

    val filteredChannelMediaListAutoRecorded: List<ChannelMedia>
        get() {
            val list = filteredChannelMediaList
            return autoRecordedFilter(list)
        }

    val filteredChannelMediaListCatchup: List<ChannelMedia>
        get() {
            val list = filteredChannelMediaList
            return catchupFilter(list)
        }

    val filteredChannelMediaListReTV: List<ChannelMedia>
        get() {
            val list = filteredChannelMediaList
            return retvFilter(list)
        }

    val filteredChannelMediaListPlayableOnDevice: List<ChannelMedia>
        get() {
            val list = filteredChannelMediaList
            return list.playableOnDevice()
        }

    /**
     * The categories held in the cache that have channels. BY_SORT_NUMBER is the order the server
     * lists them in, after the all-channels category.
     */
    fun getCachedChannelCategories(order: ChannelCategoriesOrder): List<ChannelCategory> =
        when (order) {
            ChannelCategoriesOrder.BY_SORT_NUMBER -> channelCategoryListFilterEmpty
            // sortedBy is stable, so categories with equal names keep their sort-number order.
            ChannelCategoriesOrder.BY_NAME -> channelCategoryListFilterEmpty.sortedBy { it.name }
        }

    val internalChannelCategoryList: List<ChannelCategory>
        get() = epgRepository.channelCategoryMap.values.toList()

    val maxAvailEpg: Instant
        get() = epgRepository.maxAvailEpg

    val minAvailEpg: Instant
        get() = epgRepository.minAvailEpg


    fun getProgramContainerByChannelId(channelId: String): ProgramRepository {
        return epgRepository.getProgramContainerByChannelId(channelId)
    }


    val radioChannelMediaListPlayableOnDevice: List<ChannelMedia>
        get() = epgRepository.channelMediaListStateFlow.value.filter {
                it.channelType == ChannelMedia.ChannelType.RADIO
            }.playableOnDevice()

    val isChannelListLoaded: Boolean
        get() = epgRepository.isChannelListLoaded

    /**
     * Derived from the channel map itself, while isChannelListLoaded reads a flag kept by the
     * repository.
     */
    val isChannelMapLoaded: Boolean
        get() = !epgRepository.channelMediaMap.isEmpty()

    fun registerCategorySetChangedListener(aListener: CategorySetChangedListener) {
        categorySetChangedListeners.add(aListener)
    }

    fun registerChannelSetChangedListener(aListener: ChannelSetChangedListener) {
        channelSetChangedListeners.add(aListener)
    }

    fun registerProgramSetChangedListener(aListener: ProgramSetChangedListener) {
        programSetChangedListeners.add(aListener)
    }

    /**
     * Example: {A} minus A becomes empty. If the map holds the all-channels category, it is added
     * back and a signal is sent. If the map does not hold it, the set stays empty and filtered
     * lists show all TV channels. Removing a category that is not in {All} returns false without a
     * signal.
     */
    fun removeCheckedChannelCategory(channelCategory: ChannelCategory): Boolean {
        var result = checkedChannelCategorySet.remove(channelCategory)
        if (epgRepository.channelCategoryMap.containsValue(allChannelsCategory) &&
            checkedChannelCategorySet.isEmpty()
        ) {
            result = result or checkedChannelCategorySet.add(allChannelsCategory)
        }
        if (result) {
            epgRepository.notifyChannelSetChangedChannel.trySend(Unit).isSuccess
        }
        return result
    }

    fun removeRecording(channelId: String, programStart: Instant) {
        epgRepository.removeRecording(channelId, programStart)
    }

    fun setAllChannelsCategory(value: ChannelCategory) {
        // The repository is updated first, so the allChannelsCategory getter below reads the new
        // value back.
        epgRepository.setAllChannelsCategory(value)

        // make sure the list always has a "checked" value
        checkedChannelCategorySet.add(allChannelsCategory)
    }


    fun unregisterCategorySetChangedListener(aListener: CategorySetChangedListener) {
        categorySetChangedListeners.remove(aListener)
    }

    fun unregisterChannelSetChangedListener(aListener: ChannelSetChangedListener) {
        channelSetChangedListeners.remove(aListener)
    }

    fun unregisterProgramSetChangedListener(aListener: ProgramSetChangedListener) {
        programSetChangedListeners.remove(aListener)
    }
}

/**
 * Returns a new mutable list on each call, keeping only PLAYABLE channels in their original order.
 * An empty input gives an empty list.
 */
fun List<ChannelMedia>.playableOnDevice(): List<ChannelMedia> {
    val playableList = mutableListOf<ChannelMedia>()
    for (media in this) {
    if(media.playbackAccessStatus == ChannelMedia.PlaybackAccessStatus.PLAYABLE){
        playableList.add(media)
    }
    }
    return playableList
}
