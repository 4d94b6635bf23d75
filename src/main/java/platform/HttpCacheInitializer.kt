package platform

import android.content.Context
import android.net.http.HttpResponseCache
import co.touchlab.kermit.Logger
import java.io.File
import java.io.IOException

/**
 * Installs the platform HTTP response cache in the app's cache directory.
 */
class HttpCacheInitializer(private val context: Context) : Runnable {
    override fun run() {
        try {
            // Installing again with the same directory and size keeps the installed cache.
            HttpResponseCache.install(File(context.cacheDir, "http"), HTTP_CACHE_SIZE)
        } catch (e: IOException) {
            Logger.w(e) { "HTTP response cache installation failed" }
        }
    }

    companion object {
        const val HTTP_CACHE_SIZE: Long = 10L * 1024 * 1024
    }
}
