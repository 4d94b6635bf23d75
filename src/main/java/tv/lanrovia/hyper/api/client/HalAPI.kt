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
import tv.lanrovia.hyper.api.model.common.HalResource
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
        private suspend fun queryData(reader: HalReader, path: Array<out String>, postJson: String?): QueryData {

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
                    current = query.responseRR
                }
            }

            return query
        }

        /** Получить какой-то ресурс за один или много запросов */
        suspend fun getHal( vararg params: String ): QueryData =
            getHalAsync(*params).await()

        /**
         * coroutineScope returns only after the async block completes, so the returned Deferred is
         * already done and await() gives the result at once.
         */
        suspend fun getHalAsync( vararg params: String ): Deferred<QueryData> =
            coroutineScope { async { queryData(HalReader(XRTV_REALM), params, null) } }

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

        suspend fun postHalBuilder(
            json: String,
            checkOkFunction: (QueryData) -> APIState
        ): APIState = withContext( Dispatchers.IO ) {
            checkOkFunction( postHal( json ) )
        }

        suspend fun <T: HalResource> postHalBuilderTransformed(
            json: String,
            transform: ListTransform<T>,
            maxPages: Int = Int.MAX_VALUE
        ): Flow<List<T>> = flow {
            // Emit the first page and follow "next" links up to maxPages pages
            val query = postHal( json )
            var page: ReadableRepresentation? = query.responseRR
            var pages = 0
            // maxPages of zero or less emits nothing; otherwise at most maxPages pages are
            // requested and emitted.
            while (page != null && pages < maxPages) {
                emit( page )
                pages++
                page = query.halReader.getHalFromRelLink( page, "next" )
            }
        }.map {
            transform.apply( it )
         }.filterNotNull()

        /** Выполнить POST на ресурс */

        suspend fun postHal( json: String, vararg params: String ): QueryData = coroutineScope {
            queryData( HalReader( XRTV_REALM ), params, json )
        }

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
            async {
                // A new HalReader per call keeps each call's response code separate.
                val reader = HalReader( XRTV_REALM )
                QueryData( reader.deleteHal( link ), reader )
            }
        }

        suspend fun sendFormAsync( intentForm: IntentForm ): Deferred<QueryData> = coroutineScope {
            async {
                val reader = HalReader( XRTV_REALM )
                QueryData( reader.sendForm( intentForm ), reader )
            }
        }
    }
}
