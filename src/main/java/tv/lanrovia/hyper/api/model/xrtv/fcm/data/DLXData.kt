/*
 * Holds one serializable notification record, in which subject and id must be non-null strings,
 * while sender, priority and contentType are nullable string-to-string maps.
 */
package tv.lanrovia.hyper.api.model.xrtv.fcm.data

import kotlinx.serialization.Serializable

@Serializable
data class DLXData(
    val type: String?,
    val sender: Map<String, String>?,
    val subject: String,
    val display: String?,
    val id: String,
    val time: String?,
    val priority: Map<String, String>?,
    val contentType: Map<String, String>?,
    val content: String?,
)
