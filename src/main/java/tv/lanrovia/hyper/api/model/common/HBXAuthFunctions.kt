@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package tv.lanrovia.hyper.api.model.common

import co.touchlab.kermit.Logger
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.auth.Auth
import io.ktor.client.plugins.auth.authProviders
import io.ktor.client.plugins.auth.providers.BearerAuthProvider
import io.ktor.client.plugins.plugin
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.accept
import io.ktor.client.request.forms.submitForm
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.appendPathSegments
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.http.parameters
import io.ktor.http.takeFrom
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.serialization.SerializationException
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.encodeToJsonElement
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import app.auth.http.HttpClientConfigurer
import tv.lanrovia.hyper.api.HttpClientHelper
import tv.lanrovia.hyper.api.getDeviceSerial
import tv.lanrovia.hyper.api.getPlatform
import tv.lanrovia.hyper.api.client.APIState
import tv.lanrovia.hyper.api.client.BearerToken
import tv.lanrovia.hyper.api.client.HalAPI
import tv.lanrovia.hyper.api.client.HalReader
import tv.lanrovia.hyper.api.client.createReadableRepresentation
import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation
import tv.lanrovia.hyper.api.model.common.forms.IntentForm
import tv.lanrovia.hyper.api.model.xrtv.fcm.data.NotificationToken
import tv.lanrovia.hyper.api.model.xrtv.forms.AuthIntentForm
import tv.lanrovia.hyper.api.repositories.defaultCheckOK
import kotlin.time.Duration.Companion.seconds

object HBXAuthFunctions : KoinComponent {

	suspend fun authenticateAndStore(
		username: String,
		password: String
	): APIState {
		val data = mapOf("username" to username, "password" to password)
		return authenticateAndStore(data, "hbx:subscriber-login-form")
	}

	suspend fun authenticateAndStore(
		token: String
	): APIState {
		val data = mapOf("assertion" to token)
		return authenticateAndStore(data, "hbx:jwt-bearer-login-form")
	}

	/**
	 * Submits the form rel and data, builds the Bearer and authentication tokens, and adds them to the storage
	 *
	 * @param formData Data required for authentication, generally containing either username and password or a token string
	 * @param formRel Relevant rel based on the type of authentication
	 *
	 * @return [APIState.Success] if the API call succeeds, [APIState.Error] otherwise.
	 */
	suspend fun authenticateAndStore(
		formData: Map<String, String>,
		formRel: String
	): APIState {
		val entryState = defaultCheckOK(HalAPI.getHal(HttpClientHelper.serviceHref))
		// The entry point must load successfully, since the login form is found among its
		// resources.
		if (entryState !is APIState.Success) return entryState
		// Copied so the caller's map is left untouched. The scope and device fields overwrite any
		// caller keys with the same names.
		val data = formData.toMutableMap()
		data.apply {
			this["scope"] = "xrtv"
			this["device_type"] = getPlatform().deviceType
			this["device_serial"] = getDeviceSerial() ?: ""
			this["device_model"] = getPlatform().deviceModel
		}
		// Only the first resource with this rel is used; if it or the response body is missing,
		// the call fails before anything is sent.
		val formRR = entryState.data.responseRR?.getResourcesByRel(formRel)?.firstOrNull() ?: return APIState.Error.NoSuchResource
		val form: IntentForm = AuthIntentForm(formRR)
		data.forEach { (key, value) -> form.setPropertyValue(key, value) }
		val sendFormTask = HalAPI.sendFormAsync(form)
		val authState = sendFormTask.await()
		val checkedAuthState = defaultCheckOK(authState)
		if (checkedAuthState is APIState.Success) {
			// create the token objects and store them, add to token list
			authState.responseRR?.let { authRR ->
				createAndStoreBearerToken(authRR)
			}
		}
		return checkedAuthState
	}

	suspend fun authenticateExternalDevice(authToken: String): APIState {
		val koinScope = (this as? KoinScopeComponent)?.scope ?: getKoin().scopeRegistry.rootScope
		val client: HttpClient = koinScope.get()
		val tokenURL = HttpClientHelper.serviceHref + "/authentication/device_code"
		val deviceCodeAuth = HttpStatement(
				HttpRequestBuilder().apply {
					url(tokenURL)
					contentType(ContentType.parse(HBX_DEVICE_CODE_FORM_CONTENT_TYPE))
					val bodyMap = mapOf(
						Pair("code", authToken)
					)
					setBody(Json.encodeToJsonElement(bodyMap))
					method = HttpMethod.Post
				}
				, client
		).execute()
		try {
			val status = deviceCodeAuth.status
			// Only 202 Accepted counts as success. Any other status has its body read for a
			// message, falling back to the status description.
			if (status == HttpStatusCode.Accepted) {
				return APIState.SuccessCode(deviceCodeAuth.status.value)
			} else {
				val resource = deviceCodeAuth.createReadableRepresentation()
				Logger.w { "Got response: ${resource?.getValue("message")}" }
				val errorString = resource?.getValue("message") ?: deviceCodeAuth.status.description
				return APIState.Error.Message(errorString.toString(), deviceCodeAuth.status.value)
			}
		} catch (e: SerializationException) {
			// A body that cannot be parsed is reported with code -1.
			Logger.w(HttpClient::class.simpleName ?: "", e)
			return APIState.Error.Message(e.message ?: "", -1)
		}
	}

	/**
	 * Register a [NotificationToken] with the server
	 *
	 * @param entryRR [ReadableRepresentation] of the entry point used to wrangle the API
	 * @param token
	 * An existing [NotificationToken]
	 *
	 * @return [APIState.SuccessCode] if the correct response is returned from the server,
	 * [APIState.Error] otherwise.
	 */
	private suspend fun registerNotificationToken(
		entryRR: ReadableRepresentation,
		token: NotificationToken
	): APIState {
		val profile = with(NotificationToken) { token.getLinkProfile() }
		val tokenJson = try {
			Json.encodeToString(token)
		} catch (e: SerializationException) {
			// An encoding failure is reported with code 0, before any request is made.
			return APIState.Error.Message(e.message ?: "", 0)
		}
		// save the push notification token to the server
		val tokenLink = entryRR.getLinksByRel(XRTV_NOTIFICATION_TOKEN).firstOrNull { link ->
			link.profile == profile
		} ?: return APIState.Error.NoSuchResource
		val saveTokenReceipt = HalAPI.putHal(tokenJson, tokenLink.href)
		// Any status from 200 to 226 counts as registered.
		return if (saveTokenReceipt.lastResponseCode in 200..226) {
			Logger.d("Registered notification token with server:  ${saveTokenReceipt.lastResponseCode}")
			APIState.SuccessCode(saveTokenReceipt.lastResponseCode)
		} else {
			APIState.Error.Message(
				saveTokenReceipt.halReader.lastErrorMessage ?: "Token registration failed",
				saveTokenReceipt.lastResponseCode
			)
		}
	}

	/**
	 * Take the authentication [ReadableRepresentation] from a succesful login attempt,
	 * take the details from it and build the [BearerToken] objects wanted by the API request
	 * classes, store them, and pass them up the line.
	 *
	 * @param authRR - The [ReadableRepresentation] gathered from server response on succesful login
	 *
	 * @return The [BearerToken]
	 */
	fun createAndStoreBearerToken(authRR: ReadableRepresentation): BearerToken? {
		// create the token objects and store them, add to token list
		val accessToken = authRR.getValue("access_token") as? String
		var refreshToken = authRR.getValue("refresh_token") as? String
		val expiresIn = authRR.getValue("expires_in") as? Int
		// Only an Int expires_in yields an expiry; for example, 3600 gives now + 3600 s. A missing
		// or non-Int value leaves the instant null, and verifyAndRefreshAccessToken then never
		// refreshes that token.
		val instant = expiresIn?.let { Clock.System.now().plus(it.seconds) }
		val koinScope = (this as? KoinScopeComponent)?.scope ?: getKoin().scopeRegistry.rootScope
		val tokens: MutableList<BearerToken> = koinScope.get()
		// If the response carries no refresh_token, the most recently stored non-empty refresh
		// token is reused. Without either an access token or a refresh token, nothing is stored
		// and null is returned.
		if (refreshToken == null) refreshToken = tokens.lastOrNull { it.refreshToken.isNotEmpty() }?.refreshToken
		if (!accessToken.isNullOrEmpty() && !refreshToken.isNullOrEmpty()) {
			val bearerToken = BearerToken(accessToken, refreshToken, instant)
			// The token is both persisted and appended to the in-memory list, so later lookups in
			// this object see it.
			HttpClientHelper.storeBearerTokens(mutableListOf(bearerToken))
			tokens.add(bearerToken)
			return bearerToken
		}
		return null
	}

	suspend fun getDeviceAndUpdateToken(token: NotificationToken): APIState {
		// get the available links off the entrypoint

		HalAPI.getHal(HttpClientHelper.serviceHref, HAL_DEVICE).apply {
			val entryRR = responseRR ?: return APIState.Error.NoSuchResource
			return registerNotificationToken(entryRR, token)
		}
	}

	fun hasRequiredGrants(authRR: ReadableRepresentation): Boolean {
		// keep only the String entries of the authorities list
		@Suppress("UNCHECKED_CAST")
		val authorities = (authRR.properties["authorities"] as? List<*>)?.let { list ->
			if (list.all { it is String }) list as List<String> else list.filterIsInstance<String>()
		} ?: emptyList()
		// check that your authorities include the GrantedApplicationAccess for HBX one
		val grantRegex = "\\(GrantedApplicationAccess for HBX valid.*\\)".toRegex()
		return authorities.any { line ->
			grantRegex.matches(line)
		}
	}

	suspend fun refreshToken(token: BearerToken): Boolean {
		val koinScope = (this as? KoinScopeComponent)?.scope ?: getKoin().scopeRegistry.rootScope
		val client = koinScope.get<HttpClient>(parameters = { parametersOf(true) })
		// first() throws if the client has no BearerAuthProvider installed.
		val authProvider = client.authProviders.filterIsInstance<BearerAuthProvider>().first()
		val entryPoint = HttpClientHelper.serviceUrl
		val reloginTokenResponse = HttpStatement(
			HttpRequestBuilder().apply {
				url.takeFrom(entryPoint)
				method = HttpMethod.Get
			},
			client
		).execute()
		// The outcome depends on the provider's handling of this plain GET response on the entry
		// point.
		return authProvider.refreshToken(reloginTokenResponse)
	}

	/**
	 * Requests an authentication link for the given e-mail address from the server.
	 */
	suspend fun requestNewAuthLink(server: String, email: String): APIState {
		val client = HttpClient(HttpClientConfigurer)
		try {
			val data = mapOf(
					"email" to email,
					"token_type" to "bearer",
					"scope" to "xrtv meet"
			)
			val requestLinkAuth = HttpStatement(
					HttpRequestBuilder().apply {
						url(server)
						url { appendPathSegments("authentication", "link") }
						contentType(ContentType.parse("application/vnd.hbx.link-authentication+json"))
						setBody(data)
						method = HttpMethod.Post
					}, client
			).execute()
			return if (requestLinkAuth.status == HttpStatusCode.Accepted) {
				APIState.SuccessCode(requestLinkAuth.status.value)
			} else {
				// The error body must decode as a string map, or body() throws.
				val linkAuthMessage = requestLinkAuth.body<Map<String, String>>()
				APIState.Error.Message("Auth link request failed: ${linkAuthMessage["message"]}", requestLinkAuth.status.value)
			}
		} finally {
			client.close()
		}
	}

	/**
	 * Given the token from a link request received externally, validate it and store the resulting bearer token.
	 *
	 * @param server A [String] for the server to which the token is submitted.
	 * @param token A [String] token received externally.
	 *
	 * @return [APIState.AuthorizationSucceeded] if a bearer token was stored,
	 * [APIState.Error] otherwise.
	 */
	suspend fun updateAndStoreAuthFromLink(server: String, token: String): APIState {
		val koinScope = (this as? KoinScopeComponent)?.scope ?:  getKoin().scopeRegistry.rootScope
		val client = koinScope.get<HttpClient>()
		val authClient = HttpClient(HttpClientConfigurer)
		val authResponse = try {
			val getTokenResponse = authClient.submitForm(
				server,
				parameters { append("token", token) }
			) {
				accept(ContentType.Application.Json)
			}
			if (getTokenResponse.status.isSuccess()) {
				val authCode = getTokenResponse.body<AuthCodeResponse>()
				// submit the authCode
				client.submitForm(
					server,
					parameters { append("code", authCode.code) }
				) {
					accept(ContentType.Application.Json)
				}
			} else if (getTokenResponse.status != HttpStatusCode.Unauthorized) {
				return APIState.Error.Message(getTokenResponse.status.description, getTokenResponse.status.value)
			} else {  // handle the failed auth code response
				val error = getTokenResponse.body<Map<String, String>>()
				return APIState.Error.Unauthorized(error["message"])
			}
		} finally {
			authClient.close()
		}

		return when (authResponse.status) {
			HttpStatusCode.OK -> {
				// An unparsable body gives Message; a body without usable tokens gives
				// NoSuchResource.
				authResponse.createReadableRepresentation()?.let { authRR ->
					if (createAndStoreBearerToken(authRR) == null) APIState.Error.NoSuchResource
					else APIState.AuthorizationSucceeded
				} ?: APIState.Error.Message("Unable to parse token", authResponse.status.value)
			}
			else -> {
				val authRR = HalReader.readResponseProperties(authResponse, helperClassName)
				val msg = "Authorization error: ${authResponse.status} for ${getDeviceSerial()}"
				// The server's message is used when it is a JSON primitive; otherwise the status
				// and device serial are reported.
				APIState.Error.Unauthorized(authRR.properties["message"] as? String ?: msg)
			}
		}
	}

	/**
	 * Upgrade an older authentication token so we can get the access token
	 */
	suspend fun upgradeLegacyToken(oldToken: String): Boolean {
		// refresh the current token
		val oldBearerToken = BearerToken(
			"Legacy token,needs refresh!",
			oldToken,
			Instant.DISTANT_PAST
		)
		// The placeholder access token with a DISTANT_PAST expiry makes the stored entry count as
		// expired, so only the old value, used as the refresh token, matters.
		HttpClientHelper.addBearerToken(oldBearerToken)
		return refreshToken(oldBearerToken)
	}

	/**
	 * Ensure we have a valid access token.
	 */
	suspend fun verifyAndRefreshAccessToken() {
		val koinScope = (this as? KoinScopeComponent)?.scope ?:  getKoin().scopeRegistry.rootScope
		val tokens: MutableList<BearerToken> = koinScope.get()
		// Picks the latest token with an access token. With none, the method returns without
		// refreshing.
		val bearerToken = tokens.lastOrNull { it.accessToken.isNotEmpty() } ?: return
		bearerToken.instant.let { donzo ->
			if (donzo == null) return@let
			// Refreshes once the expiry falls inside refreshThreshold. A token expiring 10 s from
			// now is refreshed; one expiring 20 s from now is not.
			if (Clock.System.now().plus(refreshThreshold) > donzo) {
				Logger.i("Refreshing token!", tag = HttpClient::class.simpleName ?: "")
				refreshToken(bearerToken)
			}
		}
	}

	val refreshThreshold = 15.seconds
	private val helperClassName = HttpClientHelper::class.simpleName ?: ""

	/** The server URL setting, read anew on every use. */
	val serverPreference: String
		@JvmName("serverPreferenceValue") get() = getServerPreference()

	fun getServerPreference(): String {
		val koinScope = (this as? KoinScopeComponent)?.scope ?:  getKoin().scopeRegistry.rootScope
		return koinScope.get(named("serverPreference"))
	}

	override fun getKoin(): Koin {
		return super.getKoin()
	}
}
