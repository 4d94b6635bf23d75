/*
 * Queries the given hrefs through HalAPI.queryData with a fresh XRTV_REALM reader and no post
 * body.
 */
package tv.lanrovia.hyper.api.client

class QueryHalLambda(private val hrefs: Array<out String>) {
	suspend operator fun invoke(): HalAPI.QueryData {
		val reader = HalReader(HalAPI.XRTV_REALM)
		return HalAPI.queryData(reader, hrefs, null)
	}
}
