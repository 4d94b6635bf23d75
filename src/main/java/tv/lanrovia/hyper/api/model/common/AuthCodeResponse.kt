package tv.lanrovia.hyper.api.model.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Response for code grant type requests
 */
@Serializable
data class AuthCodeResponse(
    val expires: Long,
    val code: String,
    @SerialName("grant_type")
    val grantType: String,
    val scope: String,
    @SerialName("redirect_uri")
    val redirectUri: String
)
