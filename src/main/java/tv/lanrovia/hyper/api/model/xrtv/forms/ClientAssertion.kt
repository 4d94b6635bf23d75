package tv.lanrovia.hyper.api.model.xrtv.forms

import kotlinx.serialization.Serializable

/**
 * DTO representing the Client Assertion data
 */
@Serializable
data class ClientAssertion (
    val claims: Map<String, String>,
)
