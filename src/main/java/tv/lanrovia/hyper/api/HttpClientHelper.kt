/*
 * Builds service URLs from the current server preference plus string resources, manages the
 * platform HTTP response cache and the cache directory, and keeps bearer tokens in a Koin-provided
 * list and, as JSON, in SharedPreferences. URLs are recomputed on every read, so a server change
 * applies at once. Koin must already provide a Context, SharedPreferences and
 * MutableList<BearerToken>.
 */
package tv.lanrovia.hyper.api

import android.content.Context
import android.content.SharedPreferences
import android.net.http.HttpResponseCache
import androidx.core.content.edit
import co.touchlab.kermit.Logger
import io.ktor.http.Url
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import platform.HttpCacheInitializer
import tv.lanrovia.hbx.sdk.R
import tv.lanrovia.hyper.api.client.BearerToken
import tv.lanrovia.hyper.api.client.representation.Link
import tv.lanrovia.hyper.api.model.common.HBXAuthFunctions
import app.util.concatTwo

object HttpClientHelper : KoinComponent {
    init {
        HttpClientHelper::class.simpleName
    }
    const val URL_CONNECT_TIMEOUT = 10_000

    @JvmStatic
    fun initHttpCache() {
        // The Context is resolved on the caller's thread, while the initializer runs on the IO
        // dispatcher, so this returns before the cache is ready.
        val application: Context = get()
        GlobalScope.launch(Dispatchers.IO) {
            HttpCacheInitializer(application).run()
        }
    }

    var hasDeviceRegisterForm: Boolean = true

    /**
     * The prefix depends on elevated and goes to concatTwo with serverUrl, which is read anew from
     * the server preference on each call.
     */
    fun getAuthTokenKey(elevated: Boolean = false) = if (elevated) concatTwo("HBX-TOKEN-bearer-elevated-",
        serverUrl) else concatTwo("HBX-TOKEN-bearer-",
        serverUrl)

    val serverUrl: String
        get() = HBXAuthFunctions.serverPreference

    val clientAssertionUrl: String
        get() = HBXAuthFunctions.serverPreference +
            get<Context>().getString(R.string.client_assertion_path)

    val serviceHref: String
        get() = HBXAuthFunctions.serverPreference +
            get<Context>().getString(R.string.hbx_api_path)

    val serviceUrl: Url
        get() = Url(HBXAuthFunctions.serverPreference +
            get<Context>().getString(R.string.hbx_api_path))

    val tokenAuthUrl: String
        get() = serviceHref + get<Context>().getString(R.string.hbx_api_oauth_token_path)

    val mediaQueryUrl: String
        get() = serviceHref +
            get<Context>().getString(R.string.hbx_api_query_path)

    val publicMediaQueryUrl: String
        get() = HBXAuthFunctions.serverPreference +
            get<Context>().getString(R.string.hbx_api_pub_path) +
            get<Context>().getString(R.string.hbx_api_query_path)

    val mediaQueryLink: Link
        get() = Link("",
            serviceHref + get<Context>().getString(R.string.hbx_api_query_path))

    val mediaQueryBuilderUrl: String
        get() = serviceHref +
            get<Context>().getString(R.string.hbx_api_query_builder_path)

    /**
     * Does nothing when no response cache is installed; an IOException from deleting is only
     * printed.
     */
    fun deleteCache() {
        val cache: HttpResponseCache? = HttpResponseCache.getInstalled()
        if (cache != null) {
            try {
                cache.delete()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    fun flushCache() {
        val cache: HttpResponseCache? = HttpResponseCache.getInstalled()
        cache?.flush()
    }

    /**
     * Each call looks the list up in Koin, so the token is shared only if Koin returns the same
     * instance every time.
     */
    fun addBearerToken(token: BearerToken) {
        get<MutableList<BearerToken>>().add(token)
    }

    fun clearBearerTokens() {
        get<MutableList<BearerToken>>().clear()
    }

    fun storeBearerTokens(tokenList: List<BearerToken>, elevated: Boolean = false) {
        // commit = true writes synchronously, and the whole list is stored as one JSON string.
        get<SharedPreferences>().edit(commit = true) {
            val jsonValue = Json.encodeToString(tokenList)
            putString(getAuthTokenKey(elevated), jsonValue)
        }
    }

    fun removeBearerTokens() {
        get<SharedPreferences>().edit(commit = true) {
            // Only the non-elevated key is removed, because getAuthTokenKey runs with its default;
            // the in-memory list is cleared afterwards.
            remove(getAuthTokenKey())
        }
        clearBearerTokens()
    }

    /**
     * Children go before their directory, because a directory deletes only when empty; the first
     * failure stops the walk and returns false, and an unreadable directory (list() null) is
     * logged.
     */
    private fun deleteRecursively(file: File): Boolean {
        if (file.isDirectory)
            file.list()?.forEach {
                if (!deleteRecursively(File(file, it)))
                    return false
            } ?: run {
                Logger.w { "Failed to delete directory" }
                return false
            }
        return file.delete()
    }

    fun trimCache() {
        val context: Context = get()
        try {
            // Deletes the cache directory itself too; the Boolean result is ignored and exceptions
            // are only logged.
            context.cacheDir?.takeIf { dir: File? -> dir?.isDirectory == true }
                ?.run { deleteRecursively(this) }
        } catch (e: Exception) {
            Logger.e(e) { "Unable to trim cache" }
        }
    }
}
