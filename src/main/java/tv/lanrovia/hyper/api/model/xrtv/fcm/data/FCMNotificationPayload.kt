/*
 * Maps the two urn:hbx JSON keys onto type and the nested HBXNotificationPayload, and both
 * properties must be non-null.
 */
package tv.lanrovia.hyper.api.model.xrtv.fcm.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FCMNotificationPayload(
    @SerialName("urn:hbx:notification-type")
    val type: String,
    @SerialName("urn:hbx:notification-payload")
    val Payload: HBXNotificationPayload
)
