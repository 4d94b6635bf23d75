/*
 * Loads a paginated list of VOD resources and exposes the list, the total hit count and the
 * category and provider filter options as state flows. The first load posts the current filter,
 * and later loads follow the response's next link. Pages accumulate in vodFlow until a page
 * numbered 1 replaces the list. Each successful page is also passed to applyFilterOptions. On a
 * page numbered 1, or one with no number, that fills the option lists, either from inline data or
 * by a further request. resetLoader restarts paging from the filter query.
 */
package fi.lanrovia.hbx.api.hal.repositories

import fi.lanrovia.hbx.api.app.AppViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import tv.lanrovia.hbx.sdk.R
import tv.lanrovia.hyper.api.client.APIState
import tv.lanrovia.hyper.api.client.HalAPI
import tv.lanrovia.hyper.api.client.appendParameterToUrl
import tv.lanrovia.hyper.api.client.getPageNumber
import tv.lanrovia.hyper.api.client.getTotalElements
import tv.lanrovia.hyper.api.client.representation.Link
import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation
import tv.lanrovia.hyper.api.model.common.HalResource
import tv.lanrovia.hyper.api.model.common.filter.Logic
import tv.lanrovia.hyper.api.model.xrtv.MediaCategory
import tv.lanrovia.hyper.api.model.xrtv.MediaProvider
import tv.lanrovia.hyper.api.model.xrtv.filter.MediaCategoryLevelTerm
import tv.lanrovia.hyper.api.model.xrtv.filter.MediaProfileTerm
import tv.lanrovia.hyper.api.model.xrtv.filter.MediaQueryFilter
import tv.lanrovia.hyper.api.model.xrtv.filter.MediaUsageTerm
import tv.lanrovia.hyper.api.model.xrtv.transform.BucketListTransform
import tv.lanrovia.hyper.api.model.xrtv.transform.HalResourceTransformFactory

class VodRepository : KoinComponent {

    internal val appViewModel by inject<AppViewModel>()

    private val bucketListTransform: BucketListTransform by lazy { BucketListTransform() }

    internal val halResourceTransformFactory: HalResourceTransformFactory by lazy { HalResourceTransformFactory() }

    /**
     * Link to the next page, taken from the last successful response. When it is null after the
     * first request, paging is finished.
     */
    private var nextLink: Link? = null
    /**
     * True until the first request of a paging run is made. It is set back to true by resetLoader.
     */
    private var firstPage: Boolean = true

    // Only the first query map received is kept
    var queryMap: Map<*, *>? = null
        set(value)
        {
            // Once a non-null map is stored, later assignments, including the one made after every
            // page, leave it unchanged.
            if(field == null)
                field = value
        }

    var filter: MediaQueryFilter? = null

    internal val categoryOptionsFlow = MutableStateFlow<List<MediaCategory>>( emptyList() )
    internal val providerOptionsFlow = MutableStateFlow<List<MediaProvider>>( emptyList() )
    private val totalHitCountFlow = MutableStateFlow<Int>( 0 )
    private val vodFlow = MutableStateFlow<List<HalResource>>( emptyList() )

    private val categoryOptionsState : StateFlow<List<MediaCategory>> = categoryOptionsFlow.asStateFlow()
    private val providerOptionsState : StateFlow<List<MediaProvider>> = providerOptionsFlow.asStateFlow()
    private val totalHitCountState: StateFlow<Int> = totalHitCountFlow.asStateFlow()
    private val vodState: StateFlow<List<HalResource>> = vodFlow.asStateFlow()

    /**
     * Calls block with the link whose rel is the option's "list" string. Nothing happens if "list"
     * is missing, is not a string, or names no link in the representation.
     */
    private suspend fun followListLink(representation: ReadableRepresentation, map: Map<*, *>, block: suspend (link: Link) -> Unit)
    {
        val rel = map["list"] as? String

        rel?.let { representation.getLinkByRel(rel) }
            ?.let { block(it) }
    }

    private suspend fun applyFilterOptions(representation: ReadableRepresentation?): Boolean
    {
        if(representation == null) return false

        val pageSpec = representation.getValue("page") as Map<*, *>

        // Options are only read when the page has no number or its number equals 1, so later pages
        // do not reload them.
        if(pageSpec.containsKey("number") && pageSpec["number"] != 1)
            return false

        val options = representation.getValue("options")
        // A missing or non-list "options" value gives an empty list, and any non-map entries are
        // dropped. Options with names other than "category" or "provider" are ignored.
        val rrOptions = if(options is List<*>) options.filterIsInstance<Map<*, *>>() else emptyList<Map<*, *>>()

        for (rrOption in rrOptions)
        {
            val filterName = rrOption["name"] as? String

            when(filterName)
            {
                "category" ->
                {
                    if(!rrOption.containsKey("options"))
                    {
                        // Without inline values, the categories are fetched through the option's
                        // list link.
                        followListLink(representation, rrOption, ::getCategoriesData)
                    }
                    else
                    {
                        categoryOptionsFlow.value = (rrOption["options"] as? List<*>)?.
                            filterIsInstance<Map<*, *>>()?.map { MediaCategory(it) }.orEmpty()
                    }
                }

                "provider" ->
                {
                    if(!rrOption.containsKey("options"))
                    {
                        followListLink(representation, rrOption, ::getProviderData)
                    }
                    else
                    {
                        // Inline provider values are read from the page's "xrtv:provider-option"
                        // resources, not from the option's own "options" entry.
                        providerOptionsFlow.value =
                            representation.getResourcesByRel("xrtv:provider-option")
                                .map { MediaProvider(it) }
                    }
                }
            }
        }

        return false
    }

    val mediaCategoryOptionsStateFlow: StateFlow<List<MediaCategory>>
        get() = categoryOptionsState

    private suspend fun getCategoriesData(link: Link)
    {
        // Built from the first stored queryMap, then narrowed to genre-level categories used by
        // VOD, with up to 300 results. The link argument does not shape this request.
        val categoryFilter = MediaQueryFilter(queryMap)
        categoryFilter.profile = MediaProfileTerm.CATEGORY
        categoryFilter.addTerm(MediaCategoryLevelTerm.fromString(MediaCategoryLevelTerm.GENRE.term), Logic.SHOULD)
        categoryFilter.limit = 300
        categoryFilter.addTerm(MediaUsageTerm.VOD, Logic.MUST)

        withContext(Dispatchers.IO)
        {
            val apiState = HalAPI.postHalBuilder(categoryFilter.toString(), appViewModel.checkOKFunction)

            // On any non-success state, the previous category options stay in place.
            if(apiState is APIState.Success)
            {
                categoryOptionsFlow.value =
                    bucketListTransform.apply(apiState.data.responseRR).orEmpty().filterIsInstance<MediaCategory>()
            }
        }
    }

    val mediaProviderOptionsStateFlow: StateFlow<List<MediaProvider>>
        get() = providerOptionsState

    private suspend fun getProviderData(link: Link)
    {
        // Example: a link href of ".../providers" is requested with limit=300 and view=full added
        // as parameters.
        val url = link.href.appendParameterToUrl("limit", "300").appendParameterToUrl("view", "full")

        withContext(Dispatchers.IO)
        {
            val apiState = appViewModel.checkOK(HalAPI.getHal(url))

            if(apiState is APIState.Success)
            {
                providerOptionsFlow.value =
                    bucketListTransform.apply(apiState.data.responseRR).orEmpty().filterIsInstance<MediaProvider>()
            }
        }
    }

    val totalHitResultCountStateFlow: StateFlow<Int>
        get() = totalHitCountState

    val vodStateFlow: StateFlow<List<HalResource>>
        get() = vodState

    suspend fun loadVodMediaPage()
    {
        // Returns without a request once the first page has been asked for and no next link is
        // known.
        if(nextLink == null && !firstPage)
            return

        firstPage = false

        val pageLink = nextLink
        // Cleared before the request, so a second call made while this one is in flight returns
        // early instead of fetching the same page again.
        nextLink = null

        // The first page of a run posts the filter; every later page is a GET on the stored next
        // link.
        val apiState = if(pageLink == null)
        {
            HalAPI.postHalBuilder(filter.toString(), appViewModel.checkOKFunction)
        }
        else
        {
            appViewModel.checkOK(HalAPI.getHal(pageLink.href))
        }

        when (apiState)
        {
            is APIState.Success ->
            {
                nextLink = apiState.data.responseRR?.getLinkByRel(appViewModel.context.getString(R.string.hal_next))
                queryMap = apiState.data.responseRR?.getValue("query") as? Map<*, *>
                totalHitCountFlow.value = apiState.data.getTotalElements()

                val content = bucketListTransform.apply(apiState.data.responseRR).orEmpty().filterIsInstance<HalResource>()

                // Example: with 20 items per page, page 1 sets the list to 20 items and page 2
                // grows it to 40.
                if(apiState.data.getPageNumber() == 1)
                {
                    vodFlow.value = content
                }
                else
                {
                    vodFlow.value = vodFlow.value + content
                }

                applyFilterOptions(apiState.data.responseRR)
            }
            else ->
            {
                // After a failure, the next call starts over from the filter query.
                resetLoader()
            }
        }
    }

    /**
     * Restarts paging and zeroes the count. The loaded VOD list and the filter options are kept
     * until page 1 of the next run arrives.
     */
    fun resetLoader()
    {
        nextLink = null
        firstPage = true
        totalHitCountFlow.value = 0
    }

    companion object
    {
        val TAG: String = VodRepository::class.java.simpleName
    }
}
