/*
 * Posts a JSON body, reads the new resource's link, fetches it, and lets checkOkFunction turn that
 * QueryData into an APIState.
 */
package tv.lanrovia.hyper.api.client

class PostAndQueryLambda(private val json: String, private val checkOkFunction: (HalAPI.QueryData) -> APIState?) {
	suspend operator fun invoke(): APIState = run {
		val reader = HalReader(HalAPI.XRTV_REALM)
		// Every failure, including a null from checkOkFunction, becomes NoSuchResource.
		val newResourceRR = reader.postHalBuilder(json) ?: return APIState.Error.NoSuchResource
		val newResourceLink = newResourceRR.resourceLink ?: return APIState.Error.NoSuchResource

		// This fetch goes through HalAPI.getHal rather than the reader used for the post.
		val queryData = HalAPI.getHal(newResourceLink.href)
		checkOkFunction(queryData) ?: APIState.Error.NoSuchResource
	}
}
