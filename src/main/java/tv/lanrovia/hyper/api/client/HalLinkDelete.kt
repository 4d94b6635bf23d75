/*
 * Sends a DELETE to a link's href using a new XRTV_REALM reader, and returns the response paired
 * with that reader as QueryData.
 */
package tv.lanrovia.hyper.api.client

import tv.lanrovia.hyper.api.client.representation.Link

class HalLinkDelete(private val link: Link) {
	suspend operator fun invoke(): HalAPI.QueryData
	{
		val reader = HalReader(HalAPI.XRTV_REALM)
		val representation = reader.getHal(HalReader.RequestMethod.DELETE, link.href)
		return HalAPI.QueryData(representation, reader)
	}
}
