/*
 * Holds a result slot; resume calls registerNotificationToken with both arguments null.
 */
package app.auth.http

import tv.lanrovia.hyper.api.model.common.HBXAuthFunctions

internal class AuthCallContinuation(private val functions: HBXAuthFunctions) {
    var result: Any? = null
    suspend fun resume() = functions.registerNotificationToken(null, null)
}
