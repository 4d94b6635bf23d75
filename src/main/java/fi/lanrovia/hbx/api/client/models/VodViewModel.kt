/*
 * Holds the VOD filter choices (categories, providers, order, purchased) in state flows and turns
 * them into a MediaQueryFilter stored in VodRepository.filter. The list itself is loaded by page
 * loader coroutines that receive this view model. initFromSettings should run before
 * createVodFilter, because createVodFilter reads the settings-derived provider and category ids,
 * order and base URL. After that, each setter can call applyFilters, which rebuilds the query and
 * restarts the list. loadJob is shared between loadNextPage and filterMovieContent, so a reload
 * can wait for the running load.
 */
package fi.lanrovia.hbx.api.client.models

import android.app.Application
import android.os.Bundle
import app.coroutines.VodNextPageLoader
import app.coroutines.VodPageLoader
import app.coroutines.VodPageReloader
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.hal.repositories.HbxRepository
import fi.lanrovia.hbx.api.hal.repositories.LoaderInterface
import fi.lanrovia.hbx.api.hal.repositories.VodRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flowOf
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber
import tv.lanrovia.hyper.api.client.APIState
import tv.lanrovia.hyper.api.client.HalAPI
import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation
import tv.lanrovia.hyper.api.model.common.filter.Logic
import tv.lanrovia.hyper.api.model.xrtv.HbxItem
import tv.lanrovia.hyper.api.model.xrtv.MediaCategory
import tv.lanrovia.hyper.api.model.xrtv.MediaProvider
import tv.lanrovia.hyper.api.model.xrtv.filter.CategoryTerm
import tv.lanrovia.hyper.api.model.xrtv.filter.GroupingTerm
import tv.lanrovia.hyper.api.model.xrtv.filter.MediaQueryFilter
import tv.lanrovia.hyper.api.model.xrtv.filter.OrderTerm
import tv.lanrovia.hyper.api.model.xrtv.filter.ProviderTerm

class VodViewModel(val app: Application) : AndroidViewModel(app), KoinComponent, LoaderInterface {

    companion object {
        val TAG: String = VodViewModel::class.java.simpleName
    }

    /**
     * Holds the most recent load coroutine. loadNextPage replaces it, and filterMovieContent hands
     * the previous one to the reloader before replacing it.
     */
    internal var loadJob: Job? = null

    private val hbxRepositoryLazy: Lazy<HbxRepository> = inject()
    private val vodRepositoryLazy: Lazy<VodRepository> = inject()

    var mCategoryFilterLevel : String?  = null
        private set
    /**
     * Raw ids from the settings bundle. They are used only for the initial filter in
     * createVodFilter and for hiding provider options, unlike the state flows, which applyFilters
     * reads.
     */
    private var selectedProviders : List<String> = emptyList()
    private var selectedCategories : List<String> = emptyList()

    private val categoriesStateFlow = MutableStateFlow<List<MediaCategory>>(emptyList())
    private val providersStateFlow = MutableStateFlow<List<MediaProvider>>(emptyList())
    private val orderStateFlow = MutableStateFlow<String?>(null)
    private val purchasedStateFlow = MutableStateFlow(false)
    internal val workingMutableState = MutableStateFlow(false)
    val workingStateFlow = workingMutableState.asStateFlow()

    /**
     * vodRepository is a getter without a backing field, so it can be used here even though it is
     * declared below. Reading it resolves the injected repository during construction.
     */
    val vodStateFlow = vodRepository.vodStateFlow
    val totalHitCountFlow = vodRepository.totalHitResultCountStateFlow

    val mediaCategoryOptionsStateFlow = vodRepository.mediaCategoryOptionsStateFlow

    val selectedCategoriesStateFlow: StateFlow<List<MediaCategory>> = categoriesStateFlow.asStateFlow()

    val selectedProvidersStateFlow: StateFlow<List<MediaProvider>> = providersStateFlow.asStateFlow()

    val selectedOrderByStateFlow: StateFlow<String?> = orderStateFlow.asStateFlow()

    val filterPurchasedStateFlow: StateFlow<Boolean> = purchasedStateFlow.asStateFlow()

    /**
     * Starts from the repository's queryMap on every call, so earlier terms do not pile up. If
     * queryMap is null, the filter is left as it is, but resetList still runs.
     */
    fun applyFilters() {
        vodRepository.queryMap?.let { queryMap ->
            Timber.tag(TAG).d("queryMap: %s", queryMap.toString())
            val query = MediaQueryFilter(queryMap)

            // ifEmpty { null } turns an empty selection into null, so let adds no term for it.
            categoriesStateFlow.value.ifEmpty { null }?.let {
                query.addCategoriesTerm(it, Logic.MUST)
            }

            providersStateFlow.value.ifEmpty { null }?.let {
                query.addProvidersTerm(it)
            }

            orderStateFlow.value?.let {
                query.setOrderByTerm(it)
            }

            // The purchased flag takes precedence. The "open service" access term is added only
            // when purchased is false and the resource flag is true.
            if (purchasedStateFlow.value) {
                query.setAccessTerm("vod","should")
            } else {
                if (app.resources.getBoolean(R.bool.show_only_playable_vod)) {
                    query.setAccessTerm("open service","should")
                }
            }

            Timber.tag(TAG).d("query: $query")

            /** update the filtering SearchQuery in the repo */
            vodRepository.filter = query
        }

        /** update the updated hits list in the repo */
        resetList()

    }

    var vodBaseReadableRepresentation : ReadableRepresentation? = null

    internal val vodRepository: VodRepository get() = vodRepositoryLazy.value

    /**
     * Fetches the VOD base representation and keeps it in vodBaseReadableRepresentation. It then
     * builds the filter from that representation's "query" map and query link, adding the
     * settings-derived terms and always GroupingTerm.SERIES. If the representation is null, it
     * returns null and the repository filter is untouched.
     */
    suspend fun createVodFilter(checkOKFunction: (data : HalAPI.QueryData)->APIState) : MediaQueryFilter? {
        val representation = hbxRepositoryLazy.value.getBase(app, getMediaBaseUrl(), checkOKFunction).also {
            vodBaseReadableRepresentation = it // save the base representation
        }

        var query : MediaQueryFilter? = null
        representation?.let { vodBase ->
            query =
                MediaQueryFilter(vodBase.getValue("query") as Map<*, *>)
            query?.setQueryLink(vodBase.getLinkByRel(app.getString(R.string.xrtv_query)))

            /** filter on initial category list */
            if (selectedCategories.isNotEmpty()) {
                // The initial categories use Logic.SHOULD, while applyFilters adds user-selected
                // categories with Logic.MUST.
                query?.addTerm(CategoryTerm.of(selectedCategories), Logic.SHOULD)
            }

            /** filter on initial provider list */
            if (selectedProviders.isNotEmpty()) {
                query?.addTerm(ProviderTerm.of(selectedProviders))
            }

            /** get the filtering order by */
            if (!selectedOrderByStateFlow.value.isNullOrEmpty()) {
                query?.addTerm(OrderTerm.of(selectedOrderByStateFlow.value!!))
            }
            query?.addTerm(GroupingTerm.SERIES)

        }

        query?.let {
            /** set the filter in repository */
            vodRepository.filter = it
        }

        return query
    }

    fun filterMovieContent()  {
        // The previous job is captured before loadJob is overwritten, so the reloader still has a
        // reference to the load it must wait for.
        val previousJob = loadJob
        loadJob = viewModelScope.launch(Dispatchers.Default) {
            // wait for the running load to stop before reloading
            VodPageReloader(previousJob, this@VodViewModel)
        }
    }

    /**
     * Becomes true once createVodFilter, applyFilters or setMediaSearchFilter has stored a filter
     * in the repository.
     */
    val hasInitialFilter: Boolean
        get() = vodRepository.filter != null

    override fun getItemCount(): Int {
        return vodRepository.vodStateFlow.value.size
    }

    /**
     * The job is saved in loadJob, so a later filterMovieContent waits for this page load.
     */
    override fun loadNextPage(): Job {
        return viewModelScope.launch(Dispatchers.Default) {
            VodPageLoader(this@VodViewModel)
        }.also {
            loadJob = it
        }
    }

    override fun resetList() {
        // Runs on viewModelScope's default dispatcher and is not recorded in loadJob.
        viewModelScope.launch {
            VodNextPageLoader(this@VodViewModel)
        }
    }

    /**
     * With commit set to false, a caller can set several filters and then call applyFilters once.
     * For example, set categories and providers with false, then set the order with true. The same
     * holds for the three setters below.
     */
    fun setCategoriesFilter(categoriesList: List<MediaCategory>, commit: Boolean = true) {
        categoriesStateFlow.value = categoriesList
        if (commit) {
            applyFilters()
        }
    }

    fun setCategoryFilterLevel(categoryFilterLevel: String) {
        mCategoryFilterLevel = categoryFilterLevel
    }

    fun setOrderFilter(order: String?, commit: Boolean = true) {
        orderStateFlow.value = order
        if (commit) {
            applyFilters()
        }
    }

    fun setProvidersFilter(providersList: List<MediaProvider>, commit: Boolean = true) {
        providersStateFlow.value = providersList
        if (commit) {
            applyFilters()
        }
    }

    fun setPurchasedFilter(purchased: Boolean, commit: Boolean = true) {
        purchasedStateFlow.value = purchased
        if (commit) {
            applyFilters()
        }
    }

    private var fragmentBaseUrl : String? = null

    /**
     * A base URL from the settings bundle takes priority over the repository's VOD base link. The
     * result is null if neither is available.
     */
    fun getMediaBaseUrl() : String? {
        return fragmentBaseUrl ?: hbxRepositoryLazy.value.getVodBaseUrl()?.href
    }

    /**
     * Returns an empty flow when the screen was opened with providers or a filter already exists,
     * so no provider options are offered.
     */
    fun getMediaProviderOptionsStateFlow(): Flow<List<MediaProvider>> {
        /* hide options if we have been started from there */
        return vodRepository.mediaProviderOptionsStateFlow
            .takeUnless { selectedProviders.isNotEmpty() || hasInitialFilter }
            ?: flowOf(emptyList())
    }

    fun setMediaSearchFilter(mediaFilter: MediaQueryFilter) {
        vodRepository.filter = mediaFilter
    }

    fun initFromSettings(settingsBundle: Bundle) {
        // The prefixes are passed as they stand to the HbxItem helper, which turns the stored
        // string into a list of ids.
        if (settingsBundle.containsKey("selectedProviders"))
            selectedProviders = HbxItem.collectionStringToArrayWithOptionalPrefix(
                settingsBundle.getString("selectedProviders"), "pv-"
            ).toList()

        if (settingsBundle.containsKey("selectedCategories"))
            selectedCategories = HbxItem.collectionStringToArrayWithOptionalPrefix(
                settingsBundle.getString("selectedCategories"), "ct-")
                .toList()

        if (settingsBundle.containsKey("order")) {
            orderStateFlow.value = settingsBundle.getString("order")
        }
        // This is overwritten on every call, and becomes null when the bundle has no
        // "fragment_base_url" key.
        fragmentBaseUrl = settingsBundle.getString("fragment_base_url")
    }
}
