/*
 * Serializable access and refresh token pair; the optional instant is written as an ISO-8601
 * string and decodes to null when absent.
 */
package tv.lanrovia.hyper.api.client

import kotlinx.datetime.Instant
import kotlinx.datetime.serializers.InstantIso8601Serializer
import kotlinx.serialization.Serializable

@Serializable
data class BearerToken (
    val accessToken: String,
    val refreshToken: String,
    @Serializable(with = InstantIso8601Serializer::class)
    val instant: Instant? = null,
)
