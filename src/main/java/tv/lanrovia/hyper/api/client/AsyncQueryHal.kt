/*
 * Runs QueryHalLambda on the IO dispatcher inside the caller's scope and returns a Deferred of its
 * QueryData.
 */
package tv.lanrovia.hyper.api.client

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

class AsyncQueryHal(private val hrefs: Array<out String>) {
	operator fun CoroutineScope.invoke() =
		async(Dispatchers.IO) { QueryHalLambda(hrefs)() }
}
