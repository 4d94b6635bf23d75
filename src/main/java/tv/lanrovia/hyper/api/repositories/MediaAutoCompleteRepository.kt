/*
 * Turns typed text into search suggestions by fetching them from a HAL service. Callers push text
 * through querySuggestions into a channel, and a collector started at construction passes each
 * string on to query. Each query cancels the request still pending, loads the auto-complete form
 * once and caches it, then requests the form's self link with the profile and text. The response's
 * aggregations are reduced to a list of strings, which is written to a state flow that observers
 * read through searchSuggestionsFlow.
 */
package tv.lanrovia.hyper.api.repositories

import co.touchlab.kermit.Logger
import io.ktor.http.encodeURLParameter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ClosedSendChannelException
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import tv.lanrovia.hyper.api.HttpClientHelper
import tv.lanrovia.hyper.api.client.HalAPI
import tv.lanrovia.hyper.api.client.representation.Link
import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation
import tv.lanrovia.hyper.api.model.common.XRTV_AUTO_COMPLETE_QUERY_FORM

class MediaAutoCompleteRepository(
    profile: String = ""
) : KoinComponent {

    companion object {
        const val KEY_AGGREGATIONS = "aggregations"

        const val KEY_BUCKETS = "buckets"

        const val KEY_SUGGESTION = "suggestion"

        const val KEY_VALUE = "value"

        const val KEY_AUTO_COMPLETE = "xrtv:auto-complete"
    }

    /**
     * The form's own link is read from formRepresentation, not from this field.
     */
    var resourceLink: Link? = null
    /**
     * Set only when a form is found, so a failed lookup is tried again on the next query.
     */
    private var formRepresentation: ReadableRepresentation? = null
    /**
     * The request still in flight, kept so that the next query can cancel it.
     */
    private var pendingQuery: Deferred<*>? = null
    private val scope = CoroutineScope(Dispatchers.Default)

    internal val suggestionsState: MutableStateFlow<List<String>> = MutableStateFlow(emptyList())

    /**
     * Read each time a request URL is built, so a change applies from the next query.
     */
    var queryProfile: String = profile

    /**
     * Emits a new list only when it is unequal to the last one, starting with the empty list.
     */
    val searchSuggestionsFlow: Flow<List<String>> =
        suggestionsState.asStateFlow()
            .distinctUntilChanged { old, new -> old == new }

    /**
     * Built without a capacity, so a send waits until the collector takes the value.
     */
    internal val queryChannel: Channel<String> = Channel()

    init {
        // Runs for the life of the scope and feeds each queued text to query in arrival order.
        scope.launch {
            queryFlow().collect { query(it) }
        }
    }

    // Loads the auto-complete query form once from the service root and caches it
    internal suspend fun getFormRR(): ReadableRepresentation? {
        formRepresentation?.let { return it }
        val data = HalAPI.getHal(HttpClientHelper.serviceHref)
        val form = data.responseRR
            ?.getResourcesByRel(XRTV_AUTO_COMPLETE_QUERY_FORM)
            ?.firstOrNull()
        if (form != null) {
            formRepresentation = form
        } else {
            Logger.w { "Form not found(${data.lastResponseCode}): ${data.halReader.errorResponseRR}" }
        }
        return form
    }

    // Extracts the suggestion values from the buckets of the auto-complete aggregation
    internal fun mapAggregations(aggregations: Map<*, *>): List<String> {
        var typedAggregations: Map<*, *> = aggregations
        // Drops entries with non-String keys or non-Map values, so the cast below cannot fail when
        // the auto-complete entry holds some other type.
        if (aggregations.entries.any { it.key !is String || it.value !is Map<*, *> }) {
            Logger.v("asMapOfType") { "Type check failed, filtering map content" }
            typedAggregations = aggregations.filter { it.key is String && it.value is Map<*, *> }
        }

        val autoComplete = (typedAggregations[KEY_AUTO_COMPLETE] ?: emptyMap<Any?, Any?>()) as Map<*, *>
        val rawBuckets = autoComplete[KEY_BUCKETS] ?: emptyList<Any?>()
        @Suppress("UNCHECKED_CAST")
        val buckets: List<Map<*, *>> = if (rawBuckets is List<*>) {
            if (rawBuckets.all { it is Map<*, *> }) {
                rawBuckets as List<Map<*, *>>
            } else {
                rawBuckets.filterIsInstance<Map<*, *>>()
            }
        } else {
            emptyList()
        }

        // For buckets [{suggestion: {value: "cat"}}, {suggestion: {}}, 5], the 5 is dropped
        // earlier, the empty suggestion gives null, and the result is ["cat"].
        return buckets.mapNotNull { bucket ->
            val suggestion = bucket[KEY_SUGGESTION] ?: return@mapNotNull null
            var suggestionMap: Map<*, *> = if (suggestion is Map<*, *>) suggestion else emptyMap<Any?, Any?>()
            if (suggestionMap.entries.any { it.key !is String || it.value !is String }) {
                Logger.v("asMapOfType") { "Type check failed, filtering map content" }
                suggestionMap = suggestionMap.filter { it.key is String && it.value is String }
            }
            suggestionMap[KEY_VALUE] as String?
        }
    }

    internal suspend fun query(query: String) {
        // Cancelling the older request keeps a slower, superseded query from overwriting newer
        // suggestions, if it is cancelled before it reaches the state write.
        pendingQuery?.cancel()
        pendingQuery = scope.async(Dispatchers.Default) {
            // With no form or no self link, the current suggestions stay as they are.
            val form = getFormRR() ?: return@async
            val href = form.getLinkByRel("self")?.href ?: return@async
            val data = HalAPI.getHal(
                "$href?profile=${queryProfile.encodeURLParameter()}&query=${query.encodeURLParameter()}"
            )
            val aggregations = data.responseRR?.getValue(KEY_AGGREGATIONS) as? Map<*, *> ?: emptyMap<Any?, Any?>()
            suggestionsState.value = mapAggregations(aggregations)
        }
    }

    internal suspend fun queryFlow(): Flow<String> = channelFlow {
        // Relays texts until the channel is closed.
        for (query in queryChannel) {
            send(query)
        }
    }

    fun querySuggestions(query: String) {
        try {
            // Blocks the calling thread until the collector receives the text, which is brief
            // because query only starts an async request.
            queryChannel.trySendBlocking(query)
        } catch (e: ClosedSendChannelException) {
            Logger.d { "channel is closed for send" }
        }
    }
}
