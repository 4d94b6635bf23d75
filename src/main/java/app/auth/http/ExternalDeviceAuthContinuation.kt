/*
 * Holds an HttpResponse that resume hands to authenticateExternalDevice; set response first,
 * because reading an unset lateinit property throws.
 */
package app.auth.http

import io.ktor.client.statement.HttpResponse

import tv.lanrovia.hyper.api.model.common.HBXAuthFunctions

internal class ExternalDeviceAuthContinuation(private val functions: HBXAuthFunctions) {
    lateinit var response: HttpResponse
    var result: Any? = null

    suspend fun resume() = functions.authenticateExternalDevice(response)
}
