/*
 * Moves QueryHalFilteredLambda onto the IO dispatcher, suspending the caller until the filtered
 * query's QueryData is ready.
 */
package tv.lanrovia.hyper.api.client

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class QueryHalOnIoLambda(private val postJson: String, private val hrefs: Array<out String>) {
	suspend operator fun invoke(): HalAPI.QueryData {
		return withContext(Dispatchers.IO) {
			QueryHalFilteredLambda(postJson, hrefs)()
		}
	}
}
