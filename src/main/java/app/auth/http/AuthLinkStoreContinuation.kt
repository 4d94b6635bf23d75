/*
 * Keeps a client, a link and a result slot; resume hands client and link to
 * updateAndStoreAuthFromLink.
 */
package app.auth.http

import io.ktor.client.HttpClient

import tv.lanrovia.hyper.api.model.common.HBXAuthFunctions

internal class AuthLinkStoreContinuation(private val functions: HBXAuthFunctions) {
    var result: Any? = null
    /**
     * Both link and client must be assigned before resume, or lateinit access throws.
     */
    lateinit var link: Any
    lateinit var client: HttpClient

    suspend fun resume() = functions.updateAndStoreAuthFromLink(client, link)
}
