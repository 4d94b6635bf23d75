/*
 * Runs the sign-in screen, which offers a username/password login and an OAuth login, and also
 * hides a developer mode that can point the app at another server. A password login starts in
 * attemptLogin, which checks the form and then starts a UserLoginTask. That task runs
 * UserLoginCoroutine on a background thread, and onPostExecute turns the outcome into UI feedback
 * or finishes the activity. The OAuth button launches KeycloakManager through activityLauncher,
 * and the returned intent leads to a token exchange or a logout. The loginTask field is shared by
 * these paths and allows only one password login at a time.
 */
package fi.lanrovia.hbx.api.hal.ui

import android.annotation.SuppressLint
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.Menu
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.edit
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import com.google.common.base.Strings
import fi.lanrovia.hbx.api.app.AppViewModel
import fi.lanrovia.hbx.api.app.LanroviaMobileApplication
import fi.lanrovia.hbx.api.client.BuildConfig
import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.client.databinding.ActivityLoginBinding
import fi.lanrovia.hbx.api.fcm.FCMAnalyticsSenderDelegate
import fi.lanrovia.hbx.api.fcm.IFCMAnalyticsSender
import fi.lanrovia.hbx.api.hal.data.EPGService
import fi.lanrovia.hbx.api.hal.data.StringService
import java.util.Calendar
import javax.net.ssl.SSLHandshakeException
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationResponse
import org.koin.android.ext.android.inject
import tv.lanrovia.hyper.api.HttpClientHelper
import tv.lanrovia.hyper.api.client.HalReader
import tv.lanrovia.hyper.api.client.representation.RepresentationException
import tv.lanrovia.hyper.api.model.xrtv.Media

/**
 * A login screen that offers login via username/password.
 */
class LoginActivity : AppCompatActivity(), IFCMAnalyticsSender {
	// UI references.
	private lateinit var usernameView: AppCompatEditText
	private lateinit var passwordView: AppCompatEditText
	private var resetPasswordLink: TextView? = null
	private var loginForm: View? = null
	private var loginStatus: View? = null
	private lateinit var loginStatusMessageView: TextView
	private var copyrightView: TextView? = null
	private var registerButton: View? = null

	/**
	 * Set to this activity in onCreate. The toasts and the OAuth result callbacks use it.
	 */
	private lateinit var context: Context
	private lateinit var binding: ActivityLoginBinding
	private val viewModelLazy = lazy { ProtectedActivity.getAppViewModelLazy(this).value }
	/**
	 * Koin supplies this view model. onPostExecute uses it to mark the user as logged in after a
	 * successful password login.
	 */
	private val appViewModel: AppViewModel by inject()

	/**
	 * Every IFCMAnalyticsSender method below forwards to this shared delegate unchanged.
	 */
	private val analyticsDelegate: IFCMAnalyticsSender = FCMAnalyticsSenderDelegate

	override fun sendViewItemEvent(resource: String, name: String, type: String) = analyticsDelegate.sendViewItemEvent(resource, name, type)
	override fun sendViewItemEvent(media: Media?) = analyticsDelegate.sendViewItemEvent(media)
	override fun sendMediaPlayEvent(media: tv.lanrovia.hyper.api.model.xrtv.Media) = analyticsDelegate.sendMediaPlayEvent(media)
	override fun sendSearchEvent(searchTerm: String) = analyticsDelegate.sendSearchEvent(searchTerm)
	override fun sendPurchaseEvent(media: String, coupon: String?) = analyticsDelegate.sendPurchaseEvent(media, coupon)
	override fun sendFCMEvent(event: String, bundle: Bundle) = analyticsDelegate.sendFCMEvent(event, bundle)
	override fun setCurrentScreen(screenName: String, caller: Any) = analyticsDelegate.setCurrentScreen(screenName, caller)

	companion object {
		// Runs once, when the companion is first initialised. It enables vector drawables from
		// resources before any layout of this class is inflated.
		init {
			AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
		}

		const val REALM = "hbx"
		const val logTag = "LoginActivity"
	}

	/**
	 * Holds the running password login, and is null when none is running. attemptLogin returns
	 * early while it is set, and onPostExecute and onCancelled clear it.
	 */
	private var loginTask: UserLoginTask? = null

	/**
	 * Hold the stored credentials at startup, then the form values captured by each attempt. They
	 * are internal, so other code in the module can read them.
	 */
	internal var username: String? = null
	internal var password: String? = null

	internal var lastError: String? = null
	internal var lastMessage: String? = null

	internal lateinit var mDefaultLanguage: String

	private var resetPasswordUrl: String = ""

	/**
	 * Counts logo taps and play/pause key presses toward toggling developer mode. It resets to
	 * zero after each toggle.
	 */
	private var tapCount: Int = 0
	private var changeServerUrlView: View? = null
	private var lastUrl: String? = null
	private var developerMode: Boolean = false
	/**
	 * Keeps the last developer-mode toast so the next one can cancel it first, instead of queuing
	 * behind it.
	 */
	private var toast: Toast? = null

	@SuppressLint("ClickableViewAccessibility")
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		this.context = this

		tapCount = 0

		val binding = ActivityLoginBinding.inflate(layoutInflater)

		setContentView(binding.root)

		this.binding = binding

		setCurrentScreen("Login", this)

		// Restores saved credentials and the developer flag from the default preferences. A
		// missing credential falls back to the empty_text resource.
		val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.baseContext)
		username = sharedPreferences.getString("USERNAME_VALUE", getString(R.string.empty_text))
		password = sharedPreferences.getString("PASSWORD_VALUE", getString(R.string.empty_text))
		developerMode = sharedPreferences.getBoolean("DEVELOPER_VALUE", false)

		// Set up the login form.
		usernameView = binding.username
		// Each edit re-checks whether sign-in may be enabled. The listeners are added before
		// setText, so restored values also update the button. This works because the binding field
		// was already assigned above.
		usernameView.addTextChangedListener(object : TextWatcher {
			override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
			override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
				updateSignInButton()
			}
			override fun afterTextChanged(s: Editable?) {}
		})
		usernameView.setText(username)
		passwordView = binding.password
		passwordView.addTextChangedListener(object : TextWatcher {
			override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
			override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
				updateSignInButton()
			}
			override fun afterTextChanged(s: Editable?) {}
		})

		// The keyboard's login action, or IME_NULL from an Enter key, submits the form. Returning
		// true consumes the event.
		binding.password.setOnEditorActionListener { _, id, _ ->
			if (id == R.id.login || id == EditorInfo.IME_NULL) {
				attemptLogin()
				return@setOnEditorActionListener true
			}
			false
		}
		passwordView.setText(password)

		resetPasswordLink = findViewById(R.id.reset_password_link)
		resetPasswordUrl = getString(R.string.reset_password_link)
		// An empty reset_password_link resource hides the link, because there is nothing to open.
		if (resetPasswordUrl.isNotEmpty()) {
			resetPasswordLink?.setOnClickListener { UIUtils.openLink(resetPasswordUrl, this) }
		} else {
			resetPasswordLink?.visibility = View.GONE
		}

		loginForm = findViewById(R.id.login_form)
		loginStatus = findViewById(R.id.login_status)
		loginStatusMessageView = requireViewById(R.id.login_status_message)
		copyrightView = findViewById<View>(R.id.copyright_text) as? TextView
		registerButton = findViewById(R.id.register_button)

		val signInButton = binding.signInButton

		signInButton.setOnClickListener {
			run {
				attemptLogin()
			}
		}

		changeServerUrlView = findViewById(R.id.change_server_url)
		// Saves the current server URL as LAST_URL_VALUE before the change-server dialog opens.
		changeServerUrlView?.setOnClickListener {
			PreferenceManager.getDefaultSharedPreferences(baseContext).edit {
				putString("LAST_URL_VALUE", HttpClientHelper.serverUrl)
			}
			startDeveloperModeActivity()
		}

		val registerLink = getString(R.string.register_link)
		registerButton?.setOnClickListener {
			UIUtils.openLink(registerLink, this)
		}

		copyrightView?.let { view ->
			try	{
				// A format string that does not fit its two arguments throws a RuntimeException
				// subclass, which the catch below swallows. The view is then left untouched.
				val copyrightText = String.format(getString(R.string.copyright_text), getString(R.string.app_name), BuildConfig.VERSION_NAME)
				if (!Strings.isNullOrEmpty(copyrightText)) {
					view.text = copyrightText
					view.visibility = View.VISIBLE
				}
			} catch (e: RuntimeException) {
				// Leave the copyright text hidden
			}
		}

		val imageView: View = requireViewById<View>(R.id.login_logo)
		imageView.setOnClickListener { handleDeveloperTaps() }

		tapCount = 0

		// The change-server view is shown only while developer mode is on. handleDeveloperTaps
		// repeats this check after a toggle.
		changeServerUrlView?.visibility = if (developerMode.not()) View.GONE else View.VISIBLE

		// Runs on the main thread. A username or password that is empty (not null) disables
		// sign-in. In developer mode, missing credentials open the server dialog straight away.
		lifecycleScope.launch {
			lastUrl = sharedPreferences.getString("LAST_URL_VALUE", "")

			if ((username?.isEmpty() == true) || (password?.isEmpty() == true)) {
				signInButton.isEnabled = false
				if (developerMode) {
					startDeveloperModeActivity()
				}
			}
		}

		// Dynamically set the background bitmap
		val resId = resources.getIdentifier("cover_login", "drawable", packageName)
		binding.backgroundImageView.setBackgroundResource(resId)
	}

	private fun updateSignInButton() {
		// Sign-in is enabled only when both fields hold at least one character.
		binding.signInButton.isEnabled = !binding.username.text.isNullOrEmpty() && !binding.password.text.isNullOrEmpty()
	}

	/**
	 * Lets the developer point the app at another server: the address is stored under
	 * server_preference_key in the default preferences, where the "serverPreference" bean reads it.
	 */
	private fun startDeveloperModeActivity() {
		val serverKey = getString(R.string.server_preference_key)
		val input = AppCompatEditText(this)
		input.setText(HttpClientHelper.serverUrl)
		AlertDialog.Builder(this)
			.setTitle(StringService.getText(this, R.string.login_change_server))
			.setView(input)
			.setPositiveButton(android.R.string.ok) { _, _ ->
				val url = input.text?.toString()?.trim()?.trimEnd('/') ?: ""
				// commit = true writes synchronously, so the stored value is in place before
				// reloadHBXModule runs.
				PreferenceManager.getDefaultSharedPreferences(baseContext).edit(commit = true) {
					if (url.isEmpty()) remove(serverKey) else putString(serverKey, url)
				}
				(application as LanroviaMobileApplication).reloadHBXModule()
			}
			.setNegativeButton(android.R.string.cancel, null)
			.show()
	}

	/**
	 * Counts presses toward flipping developer mode. With num_clicks_to_enable_developer_mode at
	 * 7, taps 5 and 6 show "2" and "1" taps left. Tap 7 flips the flag, saves it, reloads the
	 * module and resets the count to 0.
	 */
	fun handleDeveloperTaps() {
		tapCount++

		val totalClicks = resources.getInteger(R.integer.num_clicks_to_enable_developer_mode)

		if (tapCount < totalClicks && tapCount > (totalClicks - 3)) {
			val clicksLeft = (totalClicks - tapCount)
			val toastText =
				if (developerMode)
					resources.getQuantityString(R.plurals.debug_taps_to_disable_developer_mode, clicksLeft, clicksLeft)
				else
					resources.getQuantityString(R.plurals.debug_taps_to_enable_developer_mode, clicksLeft, clicksLeft)
			if (toast != null) {
				toast!!.cancel()
			}
			toast = Toast.makeText(context, toastText, Toast.LENGTH_SHORT)
			toast!!.show()
		}

		if (tapCount >= totalClicks) {
			tapCount = 0
			developerMode = !developerMode

			if (toast != null) {
				toast!!.cancel()
			}

			toast = if (developerMode) {
				Toast.makeText(context, StringService.getText(this, R.string.debug_developer_mode_enabled), Toast.LENGTH_LONG)
			} else {
				Toast.makeText(context, StringService.getText(this, R.string.debug_developer_mode_disabled), Toast.LENGTH_LONG)
			}

			toast!!.show()

			PreferenceManager.getDefaultSharedPreferences(baseContext).edit {
				putBoolean("DEVELOPER_VALUE", developerMode)
			}

			(application as LanroviaMobileApplication).reloadHBXModule()

			changeServerUrlView?.visibility = if (developerMode.not()) View.GONE else View.VISIBLE
		}
	}

	/** Attempts to sign in the account specified by the login form.
	 * If there are form errors (missing fields, too short password), the
	 * errors are presented and no actual login attempt is made.
	 */
	fun attemptLogin() {
		// A login is already running, so a second tap or Enter press is ignored.
		if (loginTask != null) {
			return
		}

		// Reset errors.
		usernameView.error = null
		passwordView.error = null
		binding.errorMessage.visibility = View.GONE

		// Store values at the time of the login attempt.
		username = usernameView.text.toString()
		password = passwordView.text.toString()

		var cancel = false
		var focusView: View? = null

		// Check for a valid password, if the user entered one.
		if ( password!!.isEmpty() ) {
			passwordView.error = StringService.getText(this, R.string.error_field_required)
			focusView = passwordView
			cancel = true
		} else if ( password!!.length < 2) {
			passwordView.error = StringService.getText(this, R.string.error_invalid_password)
			focusView = passwordView
			cancel = true
		}

		// Check for a valid username.
		if ( username == null || username!!.isEmpty() ) {
			usernameView.error = StringService.getText(this, R.string.error_field_required)
			focusView = usernameView
			cancel = true
		}

		if (cancel) {
			// There was an error; don't attempt login and focus the first form field with an error.
			focusView?.requestFocus()
		} else {
			// Show a progress spinner, and kick off a background task to perform the user login attempt.
			loginStatusMessageView.text = StringService.getText(this, R.string.login_progress_signing_in)
			showProgress(true)

			// The null argument only fills AsyncTask's vararg. The real inputs are the username
			// and password fields set above.
			loginTask = UserLoginTask(true)
			loginTask?.execute(null as Void?)
		}
	}

	override fun finish() {
		// cancel(false) does not interrupt a running doInBackground. AsyncTask then calls
		// onCancelled instead of onPostExecute.
		loginTask?.cancel(false)

		super.finish()
	}

	/**
	 * Shows the progress UI and hides the login form.
	 */
	fun showProgress(showSpinner: Boolean) {
		val shortAnimTime = this.resources.getInteger(android.R.integer.config_shortAnimTime)

		loginStatus?.let { statusView ->
			statusView.visibility = View.VISIBLE
			statusView.animate()
				.setDuration(shortAnimTime.toLong())
				.alpha((if (showSpinner) 1.0f else 0.0f))
				.setListener( object : AnimatorListenerAdapter() {
					override fun onAnimationEnd( animation: Animator ) {
						statusView.visibility = (if (showSpinner) View.VISIBLE else View.GONE)
					}
				} )
		}

		loginForm?.let { formView ->
			formView.visibility = View.VISIBLE
			formView.animate()
				.setDuration(shortAnimTime.toLong())
				.alpha((if (showSpinner) 0.0f else 1.0f))
				.setListener(object : AnimatorListenerAdapter() {
					override fun onAnimationEnd(animation: Animator) {
						loginForm?.visibility = (if (showSpinner) View.GONE else View.VISIBLE)
					}
				})
		}
	}

	override fun onCreateOptionsMenu(menu: Menu): Boolean {
		super.onCreateOptionsMenu(menu)

		menuInflater.inflate(R.menu.login, menu)
		return true
	}

	/**
	 * Play and play/pause keys count as developer taps and are always consumed. Other keys return
	 * whatever super decides.
	 */
	override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
		when (keyCode) {
			KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, KeyEvent.KEYCODE_MEDIA_PLAY -> {
				handleDeveloperTaps()
			}
			else -> {
				if (!super.onKeyDown(keyCode, event)) {
					return false
				}
			}
		}

		return true
	}

	public override fun onResume() {
		super.onResume()

		val oauthSignInButton = binding.oauthSignInButton

		// The listener is set again on each resume. Each tap builds a new KeycloakManager and
		// starts its login through activityLauncher.
		oauthSignInButton.setOnClickListener {
			KeycloakManager(AppAuthConfiguration(context as Activity))
				.login(activityLauncher)
		}
	}

	/**
	 * Registered as a field initializer, so it exists before the activity is started, as the
	 * result API requires. Results other than RESULT_OK are ignored.
	 */
	private val activityLauncher = registerForActivityResult(
		ActivityResultContracts.StartActivityForResult()
	// Handle the returned Activity result
	) { result ->
		// Check the resultCode to determine whether the activity was successful
		if (result.resultCode == RESULT_OK) {
			// Perform actions based on the returned data, if any
			val intent = result.data
			if (intent != null) {
				val response = AuthorizationResponse.fromIntent(intent)
				val error = AuthorizationException.fromIntent(intent)
				when {
					response != null -> {
						Log.i("LoginActivity", "Handled Authorization Response")
						KeycloakManager(AppAuthConfiguration(context)).exchangeToken( response ) { tokenResponse, ex ->
							if ( tokenResponse == null ) {
								Log.w("LoginActivity", "Authorization Exception", ex)
							} else {
								// Stores the token response with the current time in milliseconds,
								// then marks the user as logged in.
								AppAuthState(Calendar.getInstance().getTime().getTime(), tokenResponse).write(context)
								ProtectedActivity.getAppViewModelLazy(context).value.setLoggedIn(true)
							}
						}
					}
					error != null -> {
						Log.w("LoginActivity", String.format("Authorization Exception %s", error.toJsonString()))
						// After an authorization error, the code logs out. Only a non-null status
						// code marks the user as logged out and reloads the module; otherwise the
						// error is only logged.
						KeycloakManager(AppAuthConfiguration(context)).logout { logoutError, statusCode ->
							if ( statusCode == null ) {
								Log.w("LoginActivity", "Authorization Exception 2", logoutError)
							} else {
								ProtectedActivity.getAppViewModelLazy(context).value.setLoggedIn(false)
								(context.applicationContext as LanroviaMobileApplication).reloadHBXModule()
							}
						}
					}
				}
			}
		}
	}

	init {
		// Runs in the constructor, before onCreate, forcing night mode for this activity alone.
		delegate.localNightMode = AppCompatDelegate.MODE_NIGHT_YES
	}

	@SuppressLint("StaticFieldLeak")
	inner class UserLoginTask( internal val usernameAuth: Boolean ) : AsyncTask<Void, Void, Boolean>() {
		internal val tag = UserLoginTask::class.java.simpleName
		/**
		 * onPostExecute reads this on every failure path that does not require a service. It must
		 * be assigned during doInBackground, or the lateinit access throws.
		 */
		internal lateinit var halReader: HalReader
		internal var serviceRequired = false

		override fun doInBackground(vararg params: Void?): Boolean? {
			// runBlocking holds the AsyncTask worker thread until UserLoginCoroutine returns the
			// login result.
			return runBlocking {
				UserLoginCoroutine(this@UserLoginTask, this@LoginActivity)()
			}
		}

		override fun onPostExecute(loginSuccess: Boolean?) {
			// Cleared first, so that a new attempt can start from any branch below.
			loginTask = null
			showProgress(false)

			if (loginSuccess == true) {
				setResult(RESULT_OK)

				// Guide data is cleared before the view model marks the user as logged in and the
				// activity finishes.
				EPGService.runClearAllData(context)

				appViewModel.setLoggedIn(true)

				finish()
			} else if (serviceRequired) {
				usernameView.error = StringService.getText(this@LoginActivity, R.string.error_service_required)
				usernameView.requestFocus()
			} else {
				// A 401 shows the server's "message" in the error banner when present. Otherwise
				// it falls back to an invalid-credentials error on the password field.
				if (halReader.responseCode == 401) {
					val errorMessage = halReader.errorResponseRR?.getValue("message") as? String

					if (errorMessage != null) {
						binding.errorMessage.text = errorMessage
						binding.errorMessage.visibility = View.VISIBLE
					} else {
						passwordView.error = StringService.getText(this@LoginActivity, R.string.login_invalid_username_or_password)
						passwordView.requestFocus()
					}
				} else {
					if (halReader.hasException()) {
						// An SSL handshake failure gets its own centred toast and stops here.
						if (halReader.lastException is SSLHandshakeException) {
							val toast = Toast.makeText(context, StringService.getText(this@LoginActivity, R.string.error_ssl_exception), Toast.LENGTH_LONG)
							toast.setGravity(Gravity.CENTER, 0, 0)
							toast.show()
							return
						}
					}

					// Any other non-200 code shows the no-network toast. A 200 that still failed
					// is only logged.
					if (halReader.responseCode != 200) {
						val toast = Toast.makeText(context, StringService.getText(this@LoginActivity, R.string.error_no_network_connection), Toast.LENGTH_SHORT)
						toast.setGravity(Gravity.CENTER, 0, 0)
						toast.show()
					} else {
						val errorMessage = getString(R.string.unhandled_login_failure)
						Log.e(tag, errorMessage)
					}
				}
			}
		}

		/**
		 * Returns true when the server answered with a forbidden or internal error code,
		 * after reporting the server's message on the UI thread.
		 */
		internal fun hasCriticalError(reader: HalReader): Boolean {
			// Only 403 and 500 count as critical. A RepresentationException while reading the body
			// replaces the message with the raw code. The toast is posted through runOnUiThread,
			// so this can be called off the UI thread.
			if (listOf(403, 500).contains(reader.responseCode)) {
				val message: String? = try {
					reader.errorResponseRR?.getValue("message") as? String
				} catch (e: RepresentationException) {
					"Got server code: " + reader.responseCode
				}
				Log.w(tag, "Got code forbidden: $message")
				val activity: Activity = this@LoginActivity
				activity.runOnUiThread { Toast.makeText(activity, message, Toast.LENGTH_LONG).show() }
				return true
			}
			return false
		}

		override fun onCancelled() {
			// Restores the same state as onPostExecute but skips all result handling. That keeps
			// the form usable after finish cancels the task.
			loginTask = null
			showProgress(false)
		}
	}
}
