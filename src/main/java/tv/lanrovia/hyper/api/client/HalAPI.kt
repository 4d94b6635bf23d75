package tv.lanrovia.hyper.api.client

import co.touchlab.kermit.Logger
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import org.koin.core.component.KoinComponent
import tv.lanrovia.hyper.api.client.representation.Link
import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation
import tv.lanrovia.hyper.api.HttpClientHelper
import tv.lanrovia.hyper.api.model.HalObjectInstantiator
import tv.lanrovia.hyper.api.model.common.HAL_DEVICE
import tv.lanrovia.hyper.api.model.common.HAL_EDIT_FORM
import tv.lanrovia.hyper.api.model.common.HalResource
import tv.lanrovia.hyper.api.model.common.filterNotNullValues
import tv.lanrovia.hyper.api.model.xrtv.ParentalControl
import tv.lanrovia.hyper.api.model.xrtv.forms.EditForm
import tv.lanrovia.hyper.api.model.common.forms.IntentForm
import tv.lanrovia.hyper.api.model.common.transform.ListTransform
import tv.lanrovia.hyper.api.model.xrtv.transform.GenericHalTransform

/* HAL API
 get data from a realm */
class HalAPI {
    /**
     * lastResponseCode defaults to the reader's code when the QueryData is built, so build it only
     * after that reader's request has finished.
     */
    data class QueryData(
        val responseRR: ReadableRepresentation?,
        val halReader: HalReader,
        val lastResponseCode: Int = halReader.responseCode
    )

    companion object: KoinComponent {
        const val XRTV_REALM = "xrtv"

        /** The first element of [path] is requested directly (POST if [postJson] is given), the rest are followed as REL links */
        internal suspend fun queryData(reader: HalReader, path: Array<out String>, postJson: String?): QueryData {

            // With an empty path no request is made and this null result is returned, carrying the
            // fresh reader's responseCode.
            var query = QueryData(null, reader)
            var current: ReadableRepresentation? = null
            var json = postJson

            for (relOrPath in path) {
                val rr = current
                if (rr != null) {
                    // Найти ресурс по REL пути
                    query = QueryData(reader.getHalFromRelLink(rr, relOrPath), reader)
                    // .. или всё обломалось
                    if (query.responseRR == null) {
                        // The whole chain is logged because the missing link is usually caused by
                        // an earlier failed call.
                        Logger.w {
                            "No such REL link: \"$relOrPath\", probably because a call in chain: " +
                                    path.joinToString(" -> ") + " failed "
                        }
                        // A new QueryData snapshots the code of the failed REL lookup; the partial
                        // chain result is dropped.
                        return QueryData(null, reader)
                    }
                    current = query.responseRR
                } else {
                    // Получить стартовый ресурс
                    val body = json
                    query = when {
                        // json is cleared after its first use, so only one request in the chain is
                        // a POST; any later direct request is a GET.
                        body != null -> QueryData(reader.postHal(relOrPath, body), reader).also { json = null }
                        else -> QueryData(reader.getHal(relOrPath), reader)
                    }
                    if (query.responseRR == null) return query
                    current = query.responseRR
                }
            }

            return query
        }

        /** Получить какой-то ресурс за один или много запросов */
        suspend fun getHal( vararg params: String ): QueryData =
            getHalAsync(*params).await()

        @JvmName("getHalArray")
        suspend fun getHal( urls: Array<out String> ): QueryData =
            getHalAsync(*urls).await()

        /**
         * coroutineScope returns only after the async block completes, so the returned Deferred is
         * already done and await() gives the result at once.
         */
        suspend fun getHalAsync( vararg params: String ): Deferred<QueryData> =
            coroutineScope { with(AsyncQueryHal(params)) { invoke() } }

        /** Получить и трансформировать какой-то ресурс за один или много запросов */
        suspend fun <T: HalResource> getTransformedHal(
            vararg params: String,
            transform: ListTransform<T>
        ): List<T> =
            getHalAsync(*params).await()
                .responseRR
                .let { transform.apply(it) }
                ?: emptyList()

        suspend fun <T: HalResource> getTransformedHal(
            vararg params: String,
            transform: ListTransform<T>,
            checkOkFunction: (QueryData) -> APIState
        ): List<T> = getHalAsync(*params)
            .await().run {
                // Only a Success state lets the transform run; a null transform result becomes an
                // empty list.
                if (checkOkFunction(this) is APIState.Success)
                    transform.apply(this.responseRR) ?: emptyList()
                else
                    emptyList()
            }

        suspend fun <T: HalResource> getTransformedHal(
            vararg params: String,
            checkOkFunction: (QueryData) -> APIState
        ): T? =
            getHalAsync(*params)
                .await().run {
                    if (checkOkFunction(this) is APIState.Success)
                        GenericHalTransform<T>().apply(this.responseRR)
                    else
                        null
                }

        suspend fun <T : HalResource> getTransformedHal( vararg params: String ): T? =
            GenericHalTransform<T>().apply( getHalAsync(*params).await().responseRR )

        @JvmName("getTransformedHalArray")
        suspend fun <T : HalResource> getTransformedHal( urls: Array<out String> ): T? =
            getTransformedHal<T>(*urls)

        @JvmName("getTransformedHalListArray")
        suspend fun <T: HalResource> getTransformedHal(
            urls: Array<out String>,
            transform: ListTransform<T>
        ): List<T> = getTransformedHal(*urls, transform = transform)

        suspend fun postHalBuilder(
            json: String,
            checkOkFunction: (QueryData) -> APIState
        ): APIState = withContext( Dispatchers.IO ) {
            // The query goes to the query builder; the created query is then read from its link.
            PostAndQueryLambda( json, checkOkFunction )()
        }

        suspend fun <T: HalResource> postHalBuilderTransformed(
            json: String,
            transform: ListTransform<T>,
            maxPages: Int = Int.MAX_VALUE
        ): Flow<List<T>> = PagedHalFlow( json, maxPages ).flow()
            // The query goes to the query builder; the created query's pages are emitted up to
            // page number maxPages, following the "next" links.
            .map {
            transform.apply( it )
         }.filterNotNull()

        /** Выполнить POST на ресурс */

        suspend fun postHal( json: String, vararg params: String ): QueryData =
            QueryHalOnIoLambda( json, params )()

        /** Выполнить PUT на ресурс */

        suspend fun putHal( json: String, param: String ): QueryData {
            val reader = HalReader( XRTV_REALM )
            val put = reader.putHal( param, json )
            // The code is read straight after the PUT and passed explicitly, before anything else
            // can use this reader.
            val code = reader.responseCode
            return QueryData( put, reader, code )
        }

        suspend fun deleteAsync( link: Link ): Deferred<QueryData> = coroutineScope {
            // A new HalReader per call keeps each call's response code separate.
            with( AsyncLinkDelete( link ) ) { invoke() }
        }

        suspend fun sendFormAsync( intentForm: IntentForm ): Deferred<QueryData> = coroutineScope {
            QueryDataAsyncLambda( intentForm ).invoke( this )
        }

        /** Sends [form] and gives the state [checkOkFunction] makes of the answer. */
        suspend fun postForm( form: IntentForm, checkOkFunction: (QueryData) -> APIState ): APIState =
            checkOkFunction( sendFormAsync( form ).await() )

        /** The device of this app as the service's "device" resource describes it. */
        data class Device(
            val editForm: EditForm?,
            val properties: Map<String, Any>,
            val parentalControl: ParentalControl?
        )

        /**
         * Reads the service's "device" resource: its edit form, properties and parental control.
         * Null when [checkOkFunction] gives no Success or there is no resource.
         */
        suspend fun getDevice( checkOkFunction: (QueryData) -> APIState ): Device? {
            val result = checkOkFunction( getHal( HttpClientHelper.serviceHref, HAL_DEVICE ) )
            val deviceRR = ( result as? APIState.Success )?.data?.responseRR ?: run {
                Logger.w { "Load device failed: $result" }
                return null
            }
            // Only the first embedded resource of each relation is used
            return Device(
                editForm = deviceRR.getResourcesByRel( HAL_EDIT_FORM ).firstOrNull()?.let { EditForm( it ) },
                properties = deviceRR.properties.filterNotNullValues(),
                parentalControl = deviceRR.getResourcesByRel( ParentalControl.XRTV_PARENTAL_CONTROL ).firstOrNull()?.let {
                    HalObjectInstantiator.getObjectFromReadableRepresentation( it ) as? ParentalControl
                }
            )
        }
    }
}
