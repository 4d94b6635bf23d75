/*
 * Koin definition that decodes the bearer-token list saved as JSON in the auth preferences; a
 * missing entry gives an empty mutable list.
 */
package app.http.client

import android.content.SharedPreferences
import kotlinx.serialization.json.Json
import org.koin.core.definition.Definition
import tv.lanrovia.hyper.api.HttpClientHelper
import tv.lanrovia.hyper.api.client.BearerToken

object StoredTokensProvider {

    val tokensDefinition: Definition<MutableList<BearerToken>> = {
        get<SharedPreferences>().getString(HttpClientHelper.getAuthTokenKey(), null)?.let {
            // Malformed JSON makes decodeFromString throw, which fails the Koin definition.
            Json.decodeFromString<List<BearerToken>>(it).toMutableList()
        } ?: mutableListOf()
    }

}
