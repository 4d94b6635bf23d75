/*
 * Carries a code and a parameter map that resume passes to submitFormAndStoreToken; set both
 * before resume, or lateinit access throws.
 */
package app.auth.http

import tv.lanrovia.hyper.api.model.common.HBXAuthFunctions

internal class AuthParamsContinuation(private val functions: HBXAuthFunctions) {
    lateinit var code: String
    lateinit var params: Map<*, *>
    var result: Any? = null

    suspend fun resume() = functions.submitFormAndStoreToken(code, params)
}
