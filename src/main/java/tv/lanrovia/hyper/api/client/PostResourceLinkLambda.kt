/*
 * Posts JSON through the given reader and returns the created resource's link, or null if either
 * is absent.
 */
package tv.lanrovia.hyper.api.client

import tv.lanrovia.hyper.api.client.representation.Link

class PostResourceLinkLambda(private val reader: HalReader, private val json: String) {
	suspend operator fun invoke(): Link? {
		val ownedResourceRR = reader.postHalBuilder(json)
		return ownedResourceRR?.resourceLink
	}
}
