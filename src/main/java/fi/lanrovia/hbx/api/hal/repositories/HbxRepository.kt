/*
 * Fetches HAL media roots and caches the media base, with its "xrtv:choices" links, in state
 * flows. getMediaBase must run first, because it fills links and mediaBase. getBase and
 * getVodBaseUrl then search those links for one whose name matches vodLinkRegex. Each fetch counts
 * only when the caller's checkOKFunction returns APIState.Success.
 */
package fi.lanrovia.hbx.api.hal.repositories

import android.content.Context

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import tv.lanrovia.hbx.sdk.R
import tv.lanrovia.hyper.api.HttpClientHelper
import tv.lanrovia.hyper.api.client.APIState
import tv.lanrovia.hyper.api.client.HalAPI
import tv.lanrovia.hyper.api.client.representation.Link
import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation

class HbxRepository {
    companion object {
        val TAG: String = HbxRepository::class.java.simpleName
        val vodLinkRegex = Regex("profile:vd")
    }

    private val links = MutableStateFlow(listOf<Link>())
    val mediaBase = MutableStateFlow<ReadableRepresentation?>(null)
    val linksFlow: StateFlow<List<Link>> = links.asStateFlow()

    suspend fun getBase(
        context: Context,
        baseUrl: String? = null,
        checkOKFunction: (queryData: HalAPI.QueryData) -> APIState
    ): ReadableRepresentation? {
        var requestUrl = baseUrl
        if (baseUrl == null) {
            // matches needs the whole name to equal "profile:vd", and links without a name never
            // match.
            requestUrl = links.value.firstOrNull { link -> link.name?.matches(vodLinkRegex) == true }?.href
        }

        // With no explicit URL and no matching link, no request is made.
        if (requestUrl == null) return null

        val qd = HalAPI.getHal(requestUrl)
        return (checkOKFunction(qd) as? APIState.Success)?.data?.responseRR
    }

    suspend fun getMediaBase(
        context: Context,
        checkOKFunction: (queryData: HalAPI.QueryData) -> APIState
    ): ReadableRepresentation? {
        val qd = HalAPI.getHal(HttpClientHelper.serviceHref, context.resources.getString(R.string.hal_media))
        val mb = (checkOKFunction(qd) as? APIState.Success)?.data?.responseRR
        // A failed fetch resets links to an empty list and mediaBase to null.
        links.value = mb?.getLinksByRel("xrtv:choices") ?: emptyList()
        mediaBase.value = mb
        return mediaBase.value
    }

    fun getVodBaseUrl() = links.value.firstOrNull { link -> link.name?.matches(vodLinkRegex) == true }
}
