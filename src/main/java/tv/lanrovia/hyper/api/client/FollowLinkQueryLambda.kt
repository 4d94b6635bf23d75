/*
 * Queries one link's href through HalAPI.queryData, reusing the caller's reader, with a null post
 * body.
 */
package tv.lanrovia.hyper.api.client

import tv.lanrovia.hyper.api.client.representation.Link

class FollowLinkQueryLambda(private val reader: HalReader, private val link: Link) {
	suspend operator fun invoke() = HalAPI.queryData(reader, arrayOf(link.href), null)
}
