package cast.coroutines

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject
import tv.lanrovia.hyper.api.model.xrtv.CastCredentials
import tv.lanrovia.hyper.api.model.xrtv.DeviceResource

/**
 * Cast receiver custom data: the cast credentials (when the media has a credentials form) and the
 * device casting. Its toString() is the JSON object text the receiver gets.
 */
fun getCCCustomData(credentials: CastCredentials?, device: DeviceResource?): JsonObject = buildJsonObject {
    credentials?.let {
        putJsonObject("credentials") {
            put("access_token", it.access_token)
            put("token_type", it.tokenType)
            put("scope", it.scope)
            put("token_media_type", it.tokenMediaType)
            put("expires_in", it.expiresIn)
        }
    }
    device?.let {
        putJsonObject("device") {
            put("name", it.name)
            put("platform", it.platform)
            it.pushLink?.href?.let { href -> put("xrtv:push-intent", href) }
        }
    }
}
