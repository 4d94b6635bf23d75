/*
 * Holds an access token with its type, scope, media type and lifetime, built from a string map.
 */
package tv.lanrovia.hyper.api.model.xrtv

data class CastCredentials(
    val access_token: String,
    val tokenType: String,
    val scope: String,
    val tokenMediaType: String,
    val expiresIn: Long
) {
    /**
     * Missing keys become empty strings and a missing expires_in becomes 0, but a non-numeric
     * expires_in makes toLong throw NumberFormatException.
     */
    companion object {
        /**
         * Construct the object from a properties map
         */
        fun fromPropertiesMap(
            properties: Map<String, String>
        ) = CastCredentials(
            properties["access_token"] ?: "",
            properties["token_type"] ?: "",
            properties["scope"] ?: "",
            properties["token_media_type"] ?: "",
            properties["expires_in"]?.toLong() ?: 0
        )
    }
}
