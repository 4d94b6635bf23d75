/*
 * Provides a result slot; resume calls upgradeLegacyToken with a null argument.
 */
package app.auth.http

import tv.lanrovia.hyper.api.model.common.HBXAuthFunctions

internal class LegacyTokenUpgradeContinuation(private val functions: HBXAuthFunctions) {
    var result: Any? = null
    suspend fun resume() = functions.upgradeLegacyToken(null)
}
