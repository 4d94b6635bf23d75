/*
 * Declares a log tag and a Json instance that ignores unknown keys.
 */
package tv.lanrovia.hyper.api.client.representation

import kotlinx.serialization.json.Json

const val TAG = "RepresentationSupport"

private val json = Json {
    ignoreUnknownKeys = true
}
