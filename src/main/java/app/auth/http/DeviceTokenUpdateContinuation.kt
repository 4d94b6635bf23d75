/*
 * Carries a NotificationToken that resume passes to getDeviceAndUpdateToken; the token must be
 * assigned before resume, or lateinit access throws.
 */
package app.auth.http

import tv.lanrovia.hyper.api.model.common.HBXAuthFunctions
import tv.lanrovia.hyper.api.model.xrtv.fcm.data.NotificationToken

internal class DeviceTokenUpdateContinuation(private val functions: HBXAuthFunctions) {
    lateinit var token: NotificationToken
    var result: Any? = null

    suspend fun resume() = functions.getDeviceAndUpdateToken(token)
}
