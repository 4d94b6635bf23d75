/*
 * Holds a key and fetches the server strings for it when run is called.
 */
package app.background

import fi.lanrovia.hbx.api.hal.data.StringService

internal class FetchServerStringsLambda(
    private val service: StringService,
    private val key: String
) {
    suspend fun run(): Any? = service.fetchServerStrings(key)
}
