package tv.lanrovia.hyper.api.client

class QueryHalFilteredLambda(private val postJson: String, private val hrefs: Array<out String>) {
	suspend operator fun invoke(): HalAPI.QueryData {
		val reader = HalReader(HalAPI.XRTV_REALM)
		// Same as QueryHalLambda, but passes postJson where that passes null.
		return HalAPI.queryData(reader, hrefs, postJson)
	}
}
