/*
 * Points the Ktor HTTP cache's private storage at a "ktor" folder under the app cache directory,
 * so cached responses are kept on disk.
 */
package app.http.client

import android.content.Context
import io.ktor.client.plugins.cache.HttpCache
import io.ktor.client.plugins.cache.storage.FileStorage
import java.io.File

class HttpCacheConfigurer(
    private val context: Context
) : (HttpCache.Config) -> Unit {
    override fun invoke(config: HttpCache.Config) {
        config.privateStorage(FileStorage(File(context.cacheDir, "ktor")))
    }


}
