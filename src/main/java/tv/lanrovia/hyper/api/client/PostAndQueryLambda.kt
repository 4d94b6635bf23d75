package tv.lanrovia.hyper.api.client

class PostAndQueryLambda(private val path: String, private val transform: (HalAPI.QueryData) -> APIState?) {
	suspend operator fun invoke(): APIState = run {
		val reader = HalReader(HalAPI.XRTV_REALM)
		// Every failure, including a null from transform, becomes NoSuchResource.
		val newResourceRR = reader.postHalBuilder(path) ?: return APIState.Error.NoSuchResource
		val newResourceLink = newResourceRR.resourceLink ?: return APIState.Error.NoSuchResource

		// Fetched through HalAPI.getHal, not through the local reader.
		val queryData = HalAPI.getHal(newResourceLink.href)
		transform(queryData) ?: APIState.Error.NoSuchResource
	}
}
