/*
 * Android helpers for picking the flavor, signing and reading JWTs, and reporting time zone,
 * device ID and language. The opt-in lets getDeviceSerial take the Context straight from Koin's
 * root scope.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

@file:JvmName("Platform_androidKt")

package tv.lanrovia.hyper.api

import android.annotation.SuppressLint
import android.content.Context
import android.content.ContextWrapper
import android.provider.Settings
import co.touchlab.kermit.Logger
import com.auth0.jwt.JWT
import com.auth0.jwt.algorithms.Algorithm
import io.ktor.http.URLParserException
import io.ktor.http.Url
import java.util.Locale
import kotlinx.datetime.TimeZone
import org.koin.core.context.GlobalContext
import tv.lanrovia.hyper.api.di.meetModule

fun getFlavor() = if (meetModule.isLoaded) Flavor.Meet else Flavor.Aura

fun createAssertion(
    payload: Map<String, Any>,
    head: Map<String, Any>?,
    code: String,
): String {
    // Only String, Int and Long values become claims; values of other types are dropped without
    // error.
    val token = JWT.create().run {
        payload.forEach { (key, value) ->
            when (value) {
                is String -> withClaim(key, value)
                is Int -> withClaim(key, value)
                is Long -> withClaim(key, value)
            }
        }
        withHeader(head?.toMap())
        // Signed with HMAC-SHA256 using code as the secret and returned in compact form.
        sign(Algorithm.HMAC256(code))
    }
    return token
}

fun getTimeZone() = TimeZone.of(java.util.TimeZone.getDefault().id)

/** The device's current time zone, read anew on every use. */
@get:JvmName("currentTimeZone")
val timeZone: TimeZone
    get() = getTimeZone()

fun getPlatform(): Platform = AndroidPlatform()

@SuppressLint("HardwareIds")
fun getDeviceSerial(): String? {
    val koin = GlobalContext.get()
    val context = koin.scopeRegistry.rootScope.get<Context>()
    val contextWrapper = ContextWrapper(context)
    val cr = contextWrapper.contentResolver
    return Settings.Secure.getString(cr, Settings.Secure.ANDROID_ID)
}

fun getServiceUrlFromToken(token: String): String? {
    // decode reads the claims without checking the signature.
    val decode = JWT.decode(token)
    return decode.audience?.firstOrNull()?.let {
        try {
            // Keeps only scheme and host, so a port or path in the audience is dropped; the return
            // in catch exits the whole function with null.
            with(Url(it)) { "${protocol.name}://$host" }
        } catch (e: URLParserException) {
            Logger.e(e) { "Unable to parse service Url: $it" }
            return null
        }
    }
}

/**
 * Three-letter ISO 639-2 code, for example "eng" for English.
 */
fun getLocaleString(): String = Locale.getDefault().isO3Language

fun Throwable.unwrapExceptionMessage() = if (this is Exception) {
    message ?: ""
} else {
    message ?: ""
}
