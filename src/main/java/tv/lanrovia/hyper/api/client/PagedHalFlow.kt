/*
 * Posts a JSON body, then follows the created resource's link and each next link, emitting every
 * page's representation. One reader serves the post and all page queries, and network calls run on
 * the IO dispatcher.
 */
package tv.lanrovia.hyper.api.client

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import tv.lanrovia.hyper.api.client.representation.Link
import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation

class PagedHalFlow(private val json: String, private val pageLimit: Int) {
	fun flow(): Flow<ReadableRepresentation> = flow {
		val reader = HalReader(HalAPI.XRTV_REALM)

		var link: Link = withContext(Dispatchers.IO) {
			PostResourceLinkLambda(reader, json)()
		} ?: return@flow

		while(true) {
			val current = link
			val data = withContext(Dispatchers.IO) { FollowLinkQueryLambda(reader, current)() }
			// Pages without a representation are skipped, but paging continues.
			data.responseRR?.let { emit(it) }

			// If this is the last page, or there is no link go no further
			link = (if(data.pageNumber < pageLimit) data.nextLink else null) ?: break
		}
	}
}
