/*
 * Creates a new Json instance on each call, set up by the shared JsonConfigurer.
 */
package app.mediaplayer

import kotlinx.serialization.json.Json

class JsonDefaultFactory : Function0<Json> {
    override fun invoke(): Json {
        return Json(builderAction = JsonConfigurer.INSTANCE)
    }

    companion object {
        @JvmField
        val INSTANCE = JsonDefaultFactory()
    }
}
