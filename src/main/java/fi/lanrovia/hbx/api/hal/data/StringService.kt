/*
 * Serves UI text from a remotely fetched translation map that overrides the bundled string
 * resources, keyed by lower-cased resource entry names. The companion holds the shared state:
 * stringMap and two developer flags, which loadFromPreference fills from shared preferences. It
 * decodes cached JSON only when the stored source URL equals the current translation URL. If that
 * cache is missing, or the HTTP client's file cache has no entry for the URL, it enqueues this
 * class as one-time WorkManager work. doWork downloads the map, installs it through setStringMap,
 * which broadcasts ACTION_STRINGS_CHANGED, and saves it for the next start.
 */
package fi.lanrovia.hbx.api.hal.data

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.util.Log
import android.widget.TextView
import androidx.preference.PreferenceManager
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.client.util.LocaleHelper
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.cache.storage.FileStorage
import io.ktor.client.request.prepareGet
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.http.Url
import io.ktor.http.isSuccess
import io.ktor.util.toLowerCasePreservingASCIIRules
import java.io.File
import java.util.Locale
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.SerializationException
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import tv.lanrovia.hyper.api.HttpClientHelper

class StringService(context: Context, workerParameters: WorkerParameters) : Worker(context, workerParameters),
    KoinComponent {

    companion object : KoinComponent {

        const val ACTION_STRINGS_CHANGED = "strings_changed"
        private const val TAG = "StringService"
        private const val ARG_LOCALE = "locale"
        /**
         * Both flags are reloaded from preferences by loadFromPreference, and getText(Context,
         * Int) returns resource keys only when both are true.
         */
        var developerMode = false
        var developerTranslationMode = false
        private const val ERROR_MARKER = "\u274C"

        /**
         * The key is lower-cased with ASCII rules before lookup because map keys are lower-case
         * entry names; a missing key gives null.
         */
        fun getText(key: String): String? {
            return stringMap[key.toLowerCasePreservingASCIIRules()]
        }

        /**
         * The text is assigned even when it is null, which clears the view, and the result reports
         * whether a remote string existed.
         */
        fun setText(key: String, view: TextView): Boolean {
            val text = getText(key)
            view.text = text
            return text != null
        }

        // in translation mode the resource key is returned instead, marked when it has no remote string
        @JvmStatic
        @Suppress("unused")
        fun getText(context: Context?, stringId: Int): String {
            // A zero id or missing context yields an empty string instead of a resource lookup.
            if (stringId == 0 || context == null) {
                return ""
            }
            return if (developerMode && developerTranslationMode) {
                val key = getResourceKey(context, stringId)
                Log.d(TAG, "using string key (key=$key)")
                buildString {
                    append(if (!stringMap.containsKey(key)) ERROR_MARKER else "")
                    append(key)
                }
            } else {
                resolveText(context, stringId)
            }
        }

        @SuppressLint("SetTextI18n")
        fun setText(context: Context, stringId: Int, view: TextView?) {
            if (view == null)
                return
            // Zero is never a valid resource id, so the bundled empty_text resource is shown
            // instead of resolving a name.
            if (stringId == 0) {
                view.setText(R.string.empty_text)
                return
            }
            view.text = resolveText(context, stringId)
        }

        @Suppress("unused")
        @JvmStatic
        fun getText(stringId: Int): String {
            val context = get<Context>()
            return getText(context, stringId)
        }

        // remote string if present, else the bundled resource string
        private fun resolveText(context: Context, stringId: Int): String {
            val key = getResourceKey(context, stringId)
            val lang = LocaleHelper.currentLocale.language
            // If stringMap lacks the key for a resource, the bundled string from context.getString
            // is used; lang only feeds the log.
            val value = stringMap[key] ?: run {
                context.getString(stringId)
            }
            Log.d(TAG, "using remote string (lang=$lang, key=$key, value=$value)")
            return value
        }

        /**
         * The whole map is replaced, never edited, only through setStringMap, and it stays empty
         * until loadFromPreference or a fetch fills it.
         */
        var stringMap: Map<String, String> = emptyMap()
            private set

        /**
         * Each call enqueues a separate one-time request, with the locale carried in input data
         * under ARG_LOCALE for doWork to read.
         */
        fun enqueueFetch(context: Context, locale: String?) {
            val workManager = WorkManager.getInstance(context)
            val requestBuilder = OneTimeWorkRequest.Builder(StringService::class.java)
            val data = Data.Builder().putString(ARG_LOCALE, locale).build()
            val request = requestBuilder
                .setInputData(data)
                .build()
            workManager.enqueue(request)
        }

        fun setStringMap(context: Context, map: Map<String, String>) {
            // Called from both loadFromPreference and the worker's fetch; the broadcast follows
            // every replacement, including replacement by an empty map.
            stringMap = map
            context.sendBroadcast(Intent(ACTION_STRINGS_CHANGED))
        }

        // resource entry name (without package and type), lower-cased
        private fun getResourceKey(context: Context, id: Int): String {
            val resourceName = context.resources.getResourceEntryName(id)
            return resourceName.lowercase(Locale.getDefault())
        }

        fun loadFromPreference(context: Context, locale: String?): Boolean {
            val cachedSourceUrl: String?
            val translationUrl: String
            val cachedStrings: String?
            // load from preference
            PreferenceManager.getDefaultSharedPreferences(context).also { sharedPreferences ->
                developerMode = sharedPreferences.getBoolean("DEVELOPER_VALUE", false)
                developerTranslationMode = sharedPreferences.getBoolean("developerTranslationModeEnabled", false)
                cachedSourceUrl = sharedPreferences.getString("strings_source", null)
                translationUrl = buildTranslationUrl(locale)
                // strings_source holds a single URL for all locales, so JSON cached for lang=fi is
                // ignored once the locale is sv, and a changed server URL also discards it.
                cachedStrings = if (cachedSourceUrl == translationUrl) {
                    sharedPreferences.getString("strings_json_$locale", null)
                }
                else {
                    null
                }
            }
            // A missing or empty cache clears the map, announces it and schedules a fetch, so the
            // new strings arrive only later through the worker.
            if (cachedStrings.isNullOrEmpty()) {
                setStringMap(context, emptyMap()) // no strings
                Log.i(TAG, "no cached strings found (lang=$locale, url=$translationUrl)")
                enqueueFetch(context, locale)
            }
            else {
                // use the cached string file
                try {
                    val map = Json.decodeFromString<Map<String, String>>(cachedStrings)
                    setStringMap(context, map)
                    Log.i(TAG, "using cached remote strings (lang=$locale, url=$translationUrl)")
                }
                catch (ex: SerializationException) {
                    // Undecodable JSON leaves an empty map, but control still reaches the
                    // file-cache check below, which decides whether a fetch is enqueued.
                    Log.e(TAG, "failed to use cached remote strings (lang=$locale, url=$translationUrl)", ex)
                    setStringMap(context, emptyMap()) // no (working) strings
                }
                // check with cache
                // The HTTP client's private cache is a FileStorage under cacheDir/ktor
                // (HttpCacheConfigurer); the same directory is read here.
                val fetchRequired = runBlocking {
                    // This blocks the calling thread while FileStorage is queried; no stored entry
                    // for the translation URL triggers a fetch, while any entry keeps the current
                    // map.
                    FileStorage(File(context.cacheDir, "ktor")).findAll(Url(buildTranslationUrl(locale))).isEmpty()
                }
                if (fetchRequired) {
                    Log.i(TAG, "cache is stale (lang=$locale, url=$translationUrl)")
                    enqueueFetch(context, locale)
                }
                else {
                    Log.i(TAG, "cache is up to date (lang=$locale, url=$translationUrl)")
                }
            }
            // A false result can turn true later, once an enqueued fetch installs strings.
            return stringMap.isNotEmpty()
        }

        /**
         * Persists the current stringMap rather than a passed map, so it must run after
         * setStringMap; commit writes synchronously, and the saved URL is what loadFromPreference
         * compares against.
         */
        private fun cacheRemoteStrings(context: Context, locale: String?) {
            PreferenceManager.getDefaultSharedPreferences(context).also { sharedPreferences ->
                sharedPreferences
                    .edit().also { editor ->
                        editor.putString("strings_json_$locale", Json.encodeToString(stringMap))
                        editor.putString("strings_source", buildTranslationUrl(locale))
                    }
                    .commit()
            }
        }

        /**
         * For locale fi this yields serverUrl followed by /hbx/translations.json?lang=fi; a null
         * locale becomes lang=null through the string template.
         */
        fun buildTranslationUrl(locale: String?): String {
            val serverUrl = HttpClientHelper.serverUrl
            val fixedPath = "/hbx/translations.json"
            return serverUrl + fixedPath + "?lang=" + locale
        }
    }

    override fun doWork(): Result {
        val locale = inputData.getString(ARG_LOCALE)
        // runBlocking bridges the suspending fetch into Worker's synchronous doWork; a false
        // outcome returns failure, which WorkManager does not retry.
        return if (runBlocking { fetchServerStrings(locale) }) {
            Result.success()
        }
        else {
            Result.failure()
        }
    }

    internal suspend fun fetchServerStrings(locale: String?): Boolean {
        val url = buildTranslationUrl(locale)
        Log.d(TAG, "fetching remote strings (lang=$locale, url=$url)")
        val httpClient: HttpClient = get()
        val statement: HttpStatement = httpClient.prepareGet {
            url(url)
        }
        // The status is checked before the body is read; a non-success status logs its description
        // and falls through to return false.
        statement.execute()
            .also { response ->
                if (response.status.isSuccess()) {
                    @Suppress("CAST_NEVER_SUCCEEDS")
                    return try {
                        // A body that fails to deserialize to a string map returns false and
                        // leaves stringMap unchanged; other exceptions are not caught here and
                        // propagate out of doWork.
                        val map = response.call.body<Map<String, String>>()
                        setStringMap(applicationContext, map)
                        Log.d(TAG, "fetched remote strings (lang=$locale, url=$url)")
                        // Must follow setStringMap because cacheRemoteStrings serializes stringMap
                        // itself.
                        cacheRemoteStrings(applicationContext, locale)
                        true
                    }
                    catch (ex: SerializationException) {
                        Log.w(TAG, ex)
                        false
                    }
                }
                else {
                    Log.e(TAG, "error fetching remote strings (lang=$locale, url=$url)", Throwable(response.status.description))
                }
            }
        return false
    }
}
