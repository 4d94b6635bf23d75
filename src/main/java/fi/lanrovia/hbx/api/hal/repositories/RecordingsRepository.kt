/*
 * Keeps a paged list of recordings and buckets in a state flow, loads it page by page over a HAL
 * API, and deletes a bucket's recordings in batches. loadRecordingsPage posts the filter for the
 * first page and then follows the stored next link. Page one replaces the list and later pages
 * append to it. resetLoader clears the cursor so the next load starts over. Deletion fetches a
 * bucket's full recordings, keeps those whose favorite subscriptions match the given record
 * locations, and posts them through a delete form, repeating while batches are non-empty.
 */
package fi.lanrovia.hbx.api.hal.repositories

import android.content.Context
import android.net.Uri
import android.util.Log
import fi.lanrovia.hbx.api.app.AppViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import tv.lanrovia.hbx.sdk.R
import tv.lanrovia.hyper.api.HttpClientHelper
import tv.lanrovia.hyper.api.client.APIState
import tv.lanrovia.hyper.api.client.HalAPI
import tv.lanrovia.hyper.api.client.getPageNumber
import tv.lanrovia.hyper.api.client.getTotalElements
import tv.lanrovia.hyper.api.client.representation.Link
import tv.lanrovia.hyper.api.model.common.HalResource
import tv.lanrovia.hyper.api.model.xrtv.Media
import tv.lanrovia.hyper.api.model.xrtv.MediaBucket
import tv.lanrovia.hyper.api.model.xrtv.ProgramMedia
import tv.lanrovia.hyper.api.model.xrtv.RecordingProgramMedia
import tv.lanrovia.hyper.api.model.xrtv.filter.MediaQueryFilter
import tv.lanrovia.hyper.api.model.xrtv.forms.DeleteRecordSubscriptionsByRecordingsForm
import tv.lanrovia.hyper.api.model.xrtv.transform.BucketListTransform

/**
 * The paging cursor and the list state live in plain fields shared by loading, reloading and
 * deletion.
 */
class RecordingsRepository(val context: Context) : KoinComponent {

    private val appViewModel: AppViewModel by inject()

    /**
     * Mixes MediaBucket and recording items, and removal matches entries by equality against
     * either kind.
     */
    private val _recordingsStateFlow = MutableStateFlow<List<HalResource>>(listOf())
    val recordingsStateFlow: StateFlow<List<HalResource>> = _recordingsStateFlow.asStateFlow()
    /**
     * Set from the last successful page and set back to 0 by resetLoader.
     */
    private val _totalHitResultCountStateFlow =
        MutableStateFlow(0)

    val totalHitResultCountStateFlow: StateFlow<Int> = _totalHitResultCountStateFlow.asStateFlow()

    private val bucketListTransform: BucketListTransform by lazy { BucketListTransform() }

    /**
     * A null value means either no page has loaded yet or the last page was reached, and
     * needsReset tells the two apart.
     */
    private var nextLink: Link? = null
    /**
     * Starts true so the first loadRecordingsPage call posts the filter.
     */
    private var needsReset: Boolean = true

    private var query: Map<*, *>? = null

    /**
     * Query filter used when loading the first page.
     */
    var filter: MediaQueryFilter = MediaQueryFilter()

    /**
     * Removes the bucket from the recording list.
     */
    fun markItemAsDeleted(bucket: MediaBucket<out Media>) {
        // Assigning a new filtered list replaces the flow value, so collectors receive the change;
        // every equal entry is dropped.
        _recordingsStateFlow.value = _recordingsStateFlow.value.filter {
            it != bucket
        }
    }

    /**
     *  Skip deleted items from list
     */
    fun markItemAsDeleted(recording: RecordingProgramMedia) {
        _recordingsStateFlow.value = _recordingsStateFlow.value.filter {
            it != recording
        }
    }

    private suspend fun deleteFavoriteRecordings(
        favoriteBucket: MediaBucket<out Media>,
        recordLocationSet: Set<Link>
    ): Int {
        // Each call requests the first NUMBER_OF_RECORDINGS_TO_BATCH_DELETE items with no offset.
        val favoriteRecordings =
            fetchFullRecordings(favoriteBucket, NUMBER_OF_RECORDINGS_TO_BATCH_DELETE)

        // A recording qualifies if any of its favorite subscriptions points at one of the given
        // record locations.
        val deletingList =
            favoriteRecordings.filter { recording ->
                recording.favoriteSubscriptions.any { subscription ->
                    recordLocationSet.contains(subscription.recordLocation)
                }
            }

        // Counts recordings sent for deletion, not deletions confirmed by the server; -1 when the
        // request for a non-empty batch fails.
        val batchToRemove = deletingList.size
        // For example, 12 matches and a failed request give -1, while 0 matches give 0 whatever
        // the request returns, which ends the loop in deleteRecordings.
        if (!sendDeleteRecordSubscriptions(deletingList) && batchToRemove > 0) return -1
        return batchToRemove
    }

    /**
     * The success flag is discarded here.
     */
    suspend fun deleteRecordSubscriptions(deletingList: List<ProgramMedia>) {
        sendDeleteRecordSubscriptions(deletingList)
    }

    private suspend fun sendDeleteRecordSubscriptions(deletingList: List<ProgramMedia>): Boolean {
        val url = arrayOf(
            HttpClientHelper.serviceHref,
            context.getString(R.string.hal_subscriptions),
            context.getString(R.string.hal_delete_record_subscriptions_by_recordings_form)
        )

        val data = HalAPI.getHal(*url)
        // Only an APIState.Success result goes on to build and send the form.
        val checkResult = appViewModel.checkOKFunction(data)

        if (checkResult is APIState.Success) {
            val form = DeleteRecordSubscriptionsByRecordingsForm(data.responseRR ?: return false)
            form.setProgramList(deletingList)
            val response = HalAPI.sendFormAsync(form).await()
            val responseRR = response.responseRR
            // Any non-null response body counts as success, and its content is not inspected.
            if (responseRR != null) {
                return true
            } else {
                Log.w(logTag, response.halReader.lastErrorMessage ?: "Error removing recordings")
            }
        }
        return false
    }

    suspend fun deleteRecordings(bucket: MediaBucket<out Media>, locationSet: Set<Link>) {

        // delete favorites and set batch as result count.
        // quit the iteration if no deleted items remaining.
        var batchCount = deleteFavoriteRecordings(bucket, locationSet)
        var loopCount = 0
        while (true) {
            Log.i(logTag, "Batch deleted $batchCount of recordings")

            // The counter caps the repeats at 45 after the first batch, so at most 46 batches run.
            // For example, batches of 50, 50, 7 and then 0 stop at the 0, and a -1 also stops the
            // loop.
            if (batchCount > 0 && loopCount++ < 45) {
                batchCount = deleteFavoriteRecordings(bucket, locationSet)
            } else {
                break
            }
        }

        // After a failed batch the bucket stays in the list.
        if (batchCount < 0) return

        // verify that the bucket is excluded from list.
        // Note that this updates list but doesn't mark items deleted outside.
        _recordingsStateFlow.value = _recordingsStateFlow.value.filterNot {
            // Only a MediaBucket equal to the given bucket is removed, and its recordings already
            // held in the list are untouched.
            it is MediaBucket<*> && it == bucket
        }
    }

    suspend fun fetchFullRecordings(
        bucket: MediaBucket<out Media>,
        count: Int
    ): List<ProgramMedia> {
        val mediaLink = bucket.mediaLink ?: return listOf()
        val ref: String = mediaLink.href ?: return listOf()
        // Appends limit=count and a view parameter whose name and value come from string
        // resources.
        val mediaUrl: String = Uri.parse(ref).buildUpon().appendQueryParameter("limit", "$count")
            .appendQueryParameter(
                context.getString(R.string.hal_view),
                context.getString(R.string.hal_media_view_full)
            ).build().toString()

        // Uses a fresh transform on each call rather than the shared bucketListTransform field.
        val result = HalAPI.getTransformedHal(mediaUrl, transform = BucketListTransform())

        // A result that is not a list, or that has no ProgramMedia elements, yields an empty list.
        val list = (result as? List<*>)?.run {
            filterIsInstance<ProgramMedia>()
        } ?: listOf()

        return list
    }

    suspend fun loadRecordingsPage() {
        // With a cursor the next page is fetched. Without a cursor, the filter is posted if
        // needsReset is set, and otherwise the end was reached and nothing happens.
        val currentLink = nextLink
        if (currentLink == null && !needsReset) {
            return
        }
        needsReset = false
        // Cleared before the request, so a failed request or a last page leaves no cursor behind.
        nextLink = null

        // without a next link the first page is loaded with the filter
        val stateResponse = if (currentLink == null) {
            HalAPI.postHalBuilder(filter.toString(), appViewModel.checkOKFunction)
        } else {
            appViewModel.checkOK(HalAPI.getHal(currentLink.href))
        }

        if (stateResponse is APIState.Success) {
            val data = stateResponse.data
            query = data.responseRR?.getValue("query") as? Map<*, *>

            // If the next rel is absent, later calls return early until resetLoader runs.
            nextLink = data.responseRR?.getLinkByRel(context.getString(R.string.hal_next))

            _totalHitResultCountStateFlow.value = data.getTotalElements()
            val listResourceList: List<HalResource> =
                (bucketListTransform.apply(data.responseRR) as? List<*>)
                    ?.filterIsInstance<HalResource>() ?: listOf()

            val pageNumber = data.getPageNumber()
            // Page one replaces the list and any other page number appends to it.
            if (pageNumber == 1) {
                _recordingsStateFlow.value = listResourceList
            } else {
                _recordingsStateFlow.value += listResourceList
            }
        } else {
            // On failure the list is emptied and needsReset is set, so the next call starts again
            // from the filter.
            resetLoader()
            _recordingsStateFlow.value = listOf()
        }
    }

    suspend fun reloadRecording(recording: HalResource) {
        // A null result removes the item instead of replacing it.
        val reloaded: HalResource? = HalAPI.getTransformedHal(recording.resourceHref)
        _recordingsStateFlow.value = _recordingsStateFlow.value.let {
            if (reloaded != null) {
                it.map { item ->
                    if (item.resourceHref == reloaded.resourceHref) {
                        reloaded
                    } else {
                        item
                    }
                }
            } else {
                it.filter { item ->
                    item.resourceHref != recording.resourceHref
                }
            }
        }
    }

    /**
     * Leaves the current list in place and only rewinds the cursor and the hit count.
     */
    fun resetLoader() {
        nextLink = null
        needsReset = true
        _totalHitResultCountStateFlow.value = 0
    }

    companion object {
        const val logTag = "RecordingsRepository"
        const val NUMBER_OF_RECORDINGS_TO_BATCH_DELETE = 50
    }
}
