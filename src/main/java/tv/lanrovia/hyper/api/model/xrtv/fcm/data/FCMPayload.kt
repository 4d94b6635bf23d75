/*
 * Serializable model pairing a DLXData body with a nullable type string.
 */
package tv.lanrovia.hyper.api.model.xrtv.fcm.data

import kotlinx.serialization.Serializable

@Serializable
data class FCMPayload(
    val data : DLXData,
    val type : String?
)
