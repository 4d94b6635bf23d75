/*
 * Serializable model holding three required, non-null strings: type, content and profile.
 */
package tv.lanrovia.hyper.api.model.xrtv.fcm.data

import kotlinx.serialization.Serializable

@Serializable
data class HBXNotificationPayload(val type: String, val content: String, val profile: String)
