/*
 * Holds the login state as a StateFlow seeded from shared preferences, and every change goes
 * through isLoggedIn, which both persists and publishes it. checkOK feeds query answers into that
 * state, logging out on an unauthorized answer. doLogout and signOut clear the tokens, cache, link
 * and quota before resetting the flag. The init block starts the login observer and reloads the
 * recording quota whenever the flag turns true.
 */
package fi.lanrovia.hbx.api.app

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.widget.Toast
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import androidx.preference.PreferenceManager
import app.viewmodel.coroutines.CollectActivityFlowCoroutine
import app.viewmodel.coroutines.LoggedInObserverCoroutine
import app.viewmodel.coroutines.QueryDataCheckLambda
import app.viewmodel.coroutines.UnauthorizedToastCoroutine
import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.client.ui.DelayedMenuItemLaunch
import fi.lanrovia.hbx.api.client.ui.MainActivity
import fi.lanrovia.hbx.api.client.ui.MainActivityBase
import fi.lanrovia.hbx.api.hal.data.StringService
import fi.lanrovia.hbx.api.hal.repositories.HbxRepository
import fi.lanrovia.hbx.api.hal.repositories.MenuRepository
import fi.lanrovia.hbx.api.hal.ui.DataAccessActivity
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import tv.lanrovia.hyper.api.HttpClientHelper
import tv.lanrovia.hyper.api.client.APIState
import tv.lanrovia.hyper.api.client.HalAPI
import tv.lanrovia.hyper.api.client.representation.Link
import tv.lanrovia.hyper.api.di.getLoggedInKey
import tv.lanrovia.hyper.api.di.storeLoggedInState
import tv.lanrovia.hyper.api.model.xrtv.HbxMenuItem
import tv.lanrovia.hyper.api.model.xrtv.filter.MediaQueryFilter
import tv.lanrovia.hyper.api.repositories.defaultCheckOK

/**
 * Application-wide state: the logged-in flag, the answer check every HAL query goes through,
 * sign-out and the recording (NPVR) quota.
 */
class AppViewModel(app: Application) : AndroidViewModel(app), KoinComponent {

    companion object {
        val logTag: String = AppViewModel::class.java.simpleName
    }

    enum class RecordAccessStatus { NORMAL, ALMOST_FULL, FULL }

    val context: Application get() = getApplication()

    val hbxRepository: HbxRepository by inject()
    val homeRepository: HbxRepository get() = hbxRepository
    val menuRepository: MenuRepository by inject()

    /**
     * Seeded from the stored flag, so the state survives a restart. It is false when nothing was
     * stored.
     */
    private val loggedInState = MutableStateFlow(
        PreferenceManager.getDefaultSharedPreferences(app).getBoolean(getLoggedInKey(), false)
    )
    val loggedInFlow: StateFlow<Boolean> = loggedInState.asStateFlow()

    var isLoggedIn: Boolean
        get() = loggedInState.value
        set(value) {
            // The value is persisted first and then published, so collectors woken by the new
            // value find the same state in preferences.
            storeLoggedInState(context, value)
            loggedInState.value = value
        }

    /**
     * All of these read and write through isLoggedIn. That property already owns the JVM names
     * isLoggedIn() and setLoggedIn(boolean), so these accessors and the two functions below take
     * other JVM names to avoid a clash.
     */
    var loggedIn: Boolean
        @JvmName("getLoggedInValue") get() = isLoggedIn
        @JvmName("setLoggedInValue") set(value) {
            isLoggedIn = value
        }

    @JvmName("isLoggedInNow")
    fun isLoggedIn(): Boolean = isLoggedIn

    @JvmName("setLoggedInState")
    fun setLoggedIn(loggedIn: Boolean) {
        isLoggedIn = loggedIn
    }

    val recordAccessStatus = MutableStateFlow(RecordAccessStatus.NORMAL)
    val recordingLimitFlow: StateFlow<RecordAccessStatus> = recordAccessStatus.asStateFlow()

    /** The "Record" choices link, read once by RecordAccessLoader. */
    var link: Link? = null

    val checkOKFunction: (HalAPI.QueryData) -> APIState = QueryDataCheckLambda(this)

    init {
        viewModelScope.launch { LoggedInObserverCoroutine(this@AppViewModel).run() }
        viewModelScope.launch {
            // filter passes only true values, and a StateFlow does not repeat an equal value, so
            // the limits are collected once per change to logged in. While that inner collect
            // runs, the outer collect waits.
            loggedInFlow.filter { it }.collect { NpvrLimitsCollector(this@AppViewModel).collect() }
        }
    }

    /**
     * Maps the query to an APIState. An unauthorized answer marks the user logged out and, with
     * [showToast], tells the user.
     */
    fun checkOK(data: HalAPI.QueryData, showToast: Boolean = false): APIState {
        val state = defaultCheckOK(data)
        if (state is APIState.Error.Unauthorized) {
            // The flag is read before it is cleared, so only the first unauthorized answer while
            // logged in shows the toast. A second one finds isLoggedIn already false.
            val wasLoggedIn = isLoggedIn
            setLoggedIn(false)
            if (showToast && wasLoggedIn) {
                viewModelScope.launch { UnauthorizedToastCoroutine(this@AppViewModel).run() }
            }
        }
        return state
    }

    fun showUnauthorizedToast() {
        Toast.makeText(context, StringService.getText(context, R.string.error_not_authenticated), Toast.LENGTH_LONG).show()
    }

    /**
     * Removes the tokens and cached answers and marks the user logged out.
     */
    fun doLogout() {
        HttpClientHelper.removeBearerTokens()
        HttpClientHelper.deleteCache()
        link = null
        // The quota goes back to NORMAL, so the toolbar's limit warning hides after logout.
        recordAccessStatus.value = RecordAccessStatus.NORMAL
        // The flag is cleared last, so observers reacting to it run after the rest of the session
        // state has been reset.
        setLoggedIn(false)
    }

    /**
     * Logs out, shows "signed out" on the activity in front and starts the login again.
     */
    fun signOut(activity: Activity) {
        doLogout()

        // Launched in viewModelScope, so it outlives the activity passed in. It starts before the
        // login screen opens.
        viewModelScope.launch { CollectActivityFlowCoroutine(this@AppViewModel, this).run() }

        if (activity is DataAccessActivity) {
            activity.doLogin()
        } else {
            val intent = Intent(activity, MainActivity::class.java)
            // NEW_TASK with CLEAR_TASK drops the current task's activities, so Back does not
            // return to signed-in screens.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            activity.startActivity(intent)
        }
    }

    suspend fun openMainInfoPage(activity: MainActivityBase, menuItem: HbxMenuItem) {
        coroutineScope {
            DelayedMenuItemLaunch(activity, menuItem).invoke(this)
        }
    }

    suspend fun updateNPVRAccessLimits() {
        RecordAccessLoader(this).load()
    }

    /**
     * The media query of the resource at [url] (the VOD base when null) as a filter; an empty
     * filter when it cannot be read.
     */
    suspend fun getFilterFromBaseUrl(url: String?): MediaQueryFilter {
        val base = hbxRepository.getBase(context, url, checkOKFunction)
        // A null base, or a query entry that is missing or not a map, yields an empty filter.
        // Otherwise the filter is built from the query map and gets the link whose rel matches
        // R.string.xrtv_query.
        val query = base?.getValue("query") as? Map<*, *> ?: return MediaQueryFilter()
        return MediaQueryFilter(query).apply {
            setQueryLink(base.getLinkByRel(context.getString(R.string.xrtv_query)))
        }
    }
}
