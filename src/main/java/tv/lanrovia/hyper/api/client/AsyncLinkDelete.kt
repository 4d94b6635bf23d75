/*
 * Runs HalLinkDelete on the IO dispatcher inside the caller's scope and returns a Deferred holding
 * its QueryData.
 */
package tv.lanrovia.hyper.api.client

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import tv.lanrovia.hyper.api.client.representation.Link

class AsyncLinkDelete(private val link: Link) {
	operator fun CoroutineScope.invoke() =
		async(Dispatchers.IO) { HalLinkDelete(link)() }
}
