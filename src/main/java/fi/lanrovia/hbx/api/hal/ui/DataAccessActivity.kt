/*
 * Base activity for screens that load HAL content through tracked async tasks, with a shared
 * title, login, cast-session and memory-trim handling. Subclasses implement initData, which the
 * login launcher also calls again after a successful login. Each task registers itself through
 * registerOnFinishedListener, which keeps one entry per task id. Its completion callback reads
 * that entry's response code to decide on logout or an error dialog, and onStop cancels every
 * tracked entry. Cast support is wired up in onCreate only when Play services are available, and
 * its listener is attached in onResume and detached in onPause.
 */
package fi.lanrovia.hbx.api.hal.ui

import android.app.Activity
import android.app.ProgressDialog
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.widget.Adapter

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.bumptech.glide.Glide
import com.google.android.displaybitmaps.util.ImageFetcher
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.Session
import com.google.android.gms.cast.framework.SessionManager
import com.google.android.gms.cast.framework.SessionManagerListener
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

import fi.lanrovia.hbx.api.app.AppViewModel
import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.client.ui.BaseAppCompatActivity
import fi.lanrovia.hbx.api.client.ui.MainActivity
import fi.lanrovia.hbx.api.client.ui.OnScrollDelegate
import fi.lanrovia.hbx.api.client.ui.PushIntentFragment
import fi.lanrovia.hbx.api.client.ui.VoiceControlActivity
import fi.lanrovia.hbx.api.client.util.SearchUtil
import fi.lanrovia.hbx.api.fcm.FCMAnalyticsSenderDelegate
import fi.lanrovia.hbx.api.fcm.IFCMAnalyticsSender
import fi.lanrovia.hbx.api.hal.data.ChannelMediaRepository
import fi.lanrovia.hbx.api.hal.data.EPGService
import fi.lanrovia.hbx.api.hal.loader.HalResponse
import fi.lanrovia.hbx.api.hal.tasks.AsyncHALContentTaskBase
import fi.lanrovia.hbx.api.hal.tasks.ReadableRepresentationAdapter
import fi.lanrovia.hbx.api.mediaplayer.PlaybackStarterDelegate
import fi.lanrovia.hbx.api.provider.getSettingsBundle
import fi.lanrovia.hbx.api.provider.mapToActivity

import java.io.IOException
import java.net.HttpURLConnection
import java.util.concurrent.CopyOnWriteArrayList

import org.koin.android.ext.android.inject

import tv.lanrovia.hyper.api.client.APIState
import tv.lanrovia.hyper.api.client.HalAPI
import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation
import tv.lanrovia.hyper.api.model.xrtv.HbxMenuItem
import tv.lanrovia.hyper.api.model.xrtv.MainMenuType
import tv.lanrovia.hyper.api.model.xrtv.transform.HalResourceTransformFactory

abstract class DataAccessActivity : BaseAppCompatActivity(), AsyncHALContentTaskBase.AsyncHALContentTaskBaseCallbacks,
    DialogInterface.OnCancelListener, IFCMAnalyticsSender by FCMAnalyticsSenderDelegate {
    companion object {
        /**
         * Runs once when the class is first loaded, before any subclass instance inflates vector
         * drawables.
         */
        init {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }

        val LOG_TAG = DataAccessActivity::class.java.simpleName
        const val KEY_CODE = "user_code"
        const val GMS_AVAILABILITY_REQUEST_ID = 1001 // random integer value

        const val RESULT_DELETED = 2000 // random int value
    }


    /**
     * Both injected properties resolve lazily from Koin on first access, so they must not be read
     * before the activity has a context.
     */
    val appViewModel: AppViewModel by inject()

    internal val channelMediaRepository: ChannelMediaRepository by inject()

    var mTitle: CharSequence? = null
        private set
    /**
     * Holds the title taken from the settings bundle so that onSectionAttached can fall back to it
     * when a section supplies no title.
     */
    private var fallbackTitle: String? = null

    var mActivityRR: ReadableRepresentation? = null
    var mDataSource: Adapter? = null

    private var progressDialog: ProgressDialog? = null

    /**
     * A copy-on-write list lets registerOnFinishedListener remove entries while iterating, because
     * the loop walks a snapshot.
     */
    private val asyncTasks = CopyOnWriteArrayList<AsyncHALContentTaskBase<*>>()
    private val imageFetchers = ArrayList<ImageFetcher>()

    var showWaitSpinner = false

    var isCastSupported = 0x3
    var mCastContext: CastContext? = null
    private var sessionManager: SessionManager? = null

    var mSessionManagerListener: SessionManagerListener<Session>? = null

    val playbackStarter: PlaybackStarterDelegate by lazy { PlaybackStarterDelegate(this) }

    val searchFunctions : SearchUtil by inject()

    var identifier: String? = ""
        private set

    private var loginShowing = false

    /** Set while a started activity's result is awaited. */
    var awaitingActivityResult = false
    var scrollActivityDelegate : OnScrollDelegate? = null

    var swipeRefreshLayout: SwipeRefreshLayout? = null

    /**
     * Yields true only when the view model reports APIState.Success. An IOException is printed and
     * turned into false, while any other exception propagates to the caller.
     */
    open val checkOKFunction: (queryData: HalAPI.QueryData) -> Boolean = { queryData ->

        var result: Boolean
        try {
            result = appViewModel.checkOK(queryData) is APIState.Success
        } catch (e: IOException) {
            e.printStackTrace()
            result = false
        }

        result
    }

    /**
     * Registered as a property initializer so that registration happens before the activity
     * reaches STARTED. Only a RESULT_OK result reloads the data through initData; other results
     * are ignored.
     */
    val loginActivityLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                initData()
            }
        }

    override val callbackContext get() : Context = this


    /**
     * The loginShowing guard stops repeat launches, and only onCreate resets it. The new-task and
     * clear-task flags wipe the current task, so the main activity replaces this whole stack.
     */
    open fun doLogin() {

        if (!loginShowing) {
            loginShowing = true

            val intent = Intent(this, MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)

            startActivity(intent)

        } else {

            Log.i(LOG_TAG, "Login screen already showing")
        }
    }

    /**
     * The return inside apply exits the whole function with the task's code. Because registration
     * keeps one task per id, the first match is the only one. An unknown id logs an error and
     * gives -1, which matches no HTTP status.
     */
    protected fun getTaskResponseCode(taskId: Int): Int {
        asyncTasks.firstOrNull { it.taskID == taskId }?.apply { return lastResponseCode }
        Log.e(LOG_TAG, "Task with id '$taskId' was not found")
        return -1;
    }

    fun getTaskObjectForId(taskId: Int): AsyncHALContentTaskBase<*>? {
        return asyncTasks.firstOrNull { it.taskID == taskId }
    }

    /**
     * Since registerOnFinishedListener drops same-id entries before adding, this list holds at
     * most one task.
     */
    fun getTaskObjectListForId(taskId: Int): List<AsyncHALContentTaskBase<*>> {
        return asyncTasks.filter { it.taskID ==  taskId }.toMutableList()
    }

    val context get() : Context = this



    /**
     * The title is chosen in order: activity_name, then headline, then the activity's own title.
     * Only the first two also set fallbackTitle. The identifier is overwritten only when the
     * bundle carries activity_identifier, so callers reset it first.
     */
    open fun handleIntent(intent: Intent) {
        val bundle = intent.getBundleExtra("settings_bundle")

        bundle?.apply {
            mTitle = if (containsKey("activity_name")) getString(
                "activity_name"
            ).also {
                fallbackTitle = it
            }
            else if (containsKey("headline")) getString(
                "headline"
            ).also {
                fallbackTitle = it
            } else {
                this@DataAccessActivity.title
            }
            if (containsKey("activity_identifier")) {
                identifier = getString("activity_identifier")
            }
        }

        val actionBar = supportActionBar
        actionBar?.title = this.mTitle
    }

    /**
     * A null section title falls back to the bundle title. If neither exists, the action bar title
     * becomes null.
     */
    open fun onSectionAttached(aTitle: String?) {
        mTitle = aTitle ?: fallbackTitle
        val actionBar = supportActionBar
        actionBar?.title = this.mTitle
    }


    open fun restoreActionBar() {
        val actionBar = supportActionBar
        actionBar?.setDisplayShowTitleEnabled(true)


        actionBar?.title = this.mTitle
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Voice control opens with its device selector hidden. CLEAR_TOP reuses an existing voice
     * activity in the back stack instead of stacking another.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // Handle item selection
        if (item.itemId == R.id.action_voice_control) {
            val voiceIntent = Intent(this, VoiceControlActivity::class.java)
            voiceIntent.putExtra("show_device_selector_ui", false)
            voiceIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(voiceIntent)

            return true
        }

        return super.onOptionsItemSelected(item)
    }

    abstract fun initData()

    /**
     * Clearing the identifier first means a new intent without activity_identifier does not keep
     * the previous one. Unlike onCreate, the activity_widgets bundle is not read here.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        identifier = ""

        handleIntent(intent)
    }

    /**
     * The session listener only invalidates the menu on start, end and resume, so cast-dependent
     * menu items are rebuilt on those transitions.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        progressDialog = ProgressDialog(this)

        // Refreshes the menu whenever the cast session changes state
        mSessionManagerListener = object : SessionManagerListener<Session> {
            override fun onSessionStarting(session: Session) {}
            override fun onSessionStarted(session: Session, sessionId: String) {
                invalidateOptionsMenu()
            }
            override fun onSessionStartFailed(session: Session, error: Int) {}
            override fun onSessionEnding(session: Session) {}
            override fun onSessionEnded(session: Session, error: Int) {
                invalidateOptionsMenu()
            }
            override fun onSessionResuming(session: Session, sessionId: String) {}
            override fun onSessionResumed(session: Session, wasSuspended: Boolean) {
                invalidateOptionsMenu()
            }
            override fun onSessionResumeFailed(session: Session, error: Int) {}
            override fun onSessionSuspended(session: Session, reason: Int) {}
        }

        // The listener and progress dialog are prepared before super.onCreate, while the
        // intent-dependent state is set up after it.
        super.onCreate(savedInstanceState)

        // Init identifier
        identifier = ""
        loginShowing = false

        handleIntent(intent)

        // Init identifier
        val widgetsBundle = intent.getBundleExtra("activity_widgets")
        widgetsBundle?.apply {
            if (containsKey("activity_identifier")) {
                identifier = getString("activity_identifier")
            }
        }

        HalResourceTransformFactory();

        // Try google play services
        val api = GoogleApiAvailability.getInstance()
        val statusCode = api.isGooglePlayServicesAvailable(this)
        // When Play services are unusable, a notification and an error dialog are shown.
        // Cancelling the dialog finishes the activity, and cast is then never set up, leaving
        // sessionManager null.
        if (statusCode != ConnectionResult.SUCCESS) {
            api.showErrorNotification(this, statusCode)
            val dialog = api.getErrorDialog(
                this, statusCode,
                GMS_AVAILABILITY_REQUEST_ID
            ) { finish() }
            dialog?.show()
        } else {

            try {

                // A RuntimeException from the cast framework is printed and swallowed, which
                // leaves sessionManager and mCastContext null so that the pause and resume hooks
                // do nothing.
                if (resources.getBoolean(R.bool.enable_cast)) {

                    sessionManager = CastContext.getSharedInstance(this).sessionManager

                    mCastContext = CastContext.getSharedInstance(this)

                    mCastContext?.sessionManager?.currentCastSession

                }
            } catch (e: RuntimeException) {
                e.printStackTrace()
            }
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        if (resources.getBoolean(R.bool.enable_push_gesture)) {
            val fragment: PushIntentFragment? =
                supportFragmentManager.findFragmentById(R.id.fragmentDropTargets) as PushIntentFragment?

        }
    }


    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)

        // Foreground pressure levels and UI_HIDDEN only trim Glide's caches.
        // TRIM_MEMORY_BACKGROUND also cancels EPG tasks and drops cached program data, which must
        // then be loaded again. Other levels are ignored.
        when (level) {
            ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE, ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW,
            ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL, ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN -> {
                Glide.get(this@DataAccessActivity).trimMemory(level)
            }
            ComponentCallbacks2.TRIM_MEMORY_BACKGROUND -> {
                Glide.get(this@DataAccessActivity).trimMemory(level)

                EPGService.runCancelAllTasks(this@DataAccessActivity)
                EPGService.runClearAllProgramData(this@DataAccessActivity)

            }

            else -> {}
        }
    }

    /**
     * Detaching here pairs with the attach in onResume, so menu refreshes happen only while the
     * activity is in the foreground.
     */
    override fun onPause() {
        sessionManager?.apply {
            mSessionManagerListener?.apply {
                removeSessionManagerListener(this)
            }
        }

        super.onPause()
    }


    override fun onResume() {

        lifecycleScope.launchWhenResumed {
        }

        sessionManager?.apply {
            currentCastSession
            mSessionManagerListener?.apply {
                addSessionManagerListener(this)
            }
        }
        super.onResume()
    }

    override fun onPreExecuteAsyncHALContentTask(taskID: Int) {

    }

    override fun onAsyncHALContentTaskCanceled(taskID: Int) {
        progressDialog?.dismiss()
    }

    /**
     * When the body is null and the code is 200 or 401, the user is marked logged out unless the
     * task id is in the skip set. Codes 403 and 500 instead show the task's last error message in
     * a dialog whose OK finishes the activity, and return false. An unknown task yields -1, which
     * triggers neither branch. Otherwise the result is true unless the activity is finishing.
     */
    override fun onAsyncHALContentTaskDone(
        taskID: Int,
        result: ReadableRepresentationAdapter?,
        response: HalResponse<ReadableRepresentation?>
    ): Boolean {

        val data = response.body

        progressDialog?.apply {
            if (isShowing) {
                progressDialog?.dismiss()
            }
        }

        if (data == null &&
            (getTaskResponseCode(taskID) == HttpURLConnection.HTTP_OK || getTaskResponseCode(taskID) == HttpURLConnection.HTTP_UNAUTHORIZED)
            && !AsyncHALContentTaskBase.SKIP_NULL_CHECK_TASKS.contains(taskID)
        ) {
            appViewModel.setLoggedIn(false)
        }

        if (data == null) {

            when (getTaskResponseCode(taskID)) {
                HttpURLConnection.HTTP_FORBIDDEN, HttpURLConnection.HTTP_INTERNAL_ERROR -> {
                    val msg = asyncTasks.firstOrNull { it.taskID == taskID }?.lastErrorMessage
                        ?: run {
                            Log.e(LOG_TAG, "Task with id '" + taskID + "' was not found")
                            null
                        }
                    Log.w(LOG_TAG, "Got code forbidden: $msg")
                    if (msg != null) {

                        AlertDialog.Builder(this)
                            .setMessage(msg)
                            .setPositiveButton(android.R.string.ok) { _, _ -> finish() }
                            .create().show()
                    }
                    return false
                }
                else -> {}
            }
        }
        return !this.isFinishing
    }

    /**
     * Cancelling a dialog just dismisses it, with no further state change.
     */
    override fun onCancel(dialog: DialogInterface?) {
        dialog?.dismiss()
    }

    /**
     * Dismissing a visible dialog here keeps its window from outliving the destroyed activity.
     */
    override fun onDestroy() {
        progressDialog?.apply {
            if (isShowing) {
                progressDialog?.dismiss()
            }
        }
        super.onDestroy()
    }

    /**
     * Tasks are cancelled with interruption but stay in the list until a later registration
     * replaces or prunes them.
     */
    override fun onStop() {
        for (task in asyncTasks) {
            task.cancel(true)
        }
        super.onStop()
    }

    fun registerImageFetcher(fetcher: ImageFetcher) {
        imageFetchers.add(fetcher)
    }


    /**
     * Any entry with the same id is replaced, and finished tasks are pruned on the way. For
     * example, registering id 5 while an old id 5 and a finished id 7 are listed leaves only the
     * new id 5.
     */
    override fun registerOnFinishedListener(asyncTask: AsyncHALContentTaskBase<*>) {
        // Search for task and remove if found:
        for (task in asyncTasks) {
            if (task.taskID == asyncTask.taskID) {
                asyncTasks.remove(task)
            } else if (task.status == AsyncTask.Status.FINISHED) {
                asyncTasks.remove(task)
            }
        }

        asyncTasks.add(asyncTask)
    }

    fun setActionbarElevation(elevation: Float) {
        val actionBar = supportActionBar
        actionBar?.elevation = elevation
    }

    /**
     * The name of the top back-stack entry becomes the title. With an empty stack nothing changes,
     * and a null entry name falls back through onSectionAttached.
     */
    fun setTitleFromBackStack() {
        val count = supportFragmentManager.backStackEntryCount
        if (count > 0) {
            val fragName =
                supportFragmentManager.getBackStackEntryAt(supportFragmentManager.backStackEntryCount - 1)
            onSectionAttached(fragName.name)
        }
    }

    /**
     * A SIGN_OUT item signs out and then still launches its mapped activity. An unknown class name
     * is printed and nothing starts. REORDER_TO_FRONT brings an existing instance forward, which
     * then gets the intent through onNewIntent.
     */
    fun startActivityFromMenuItem(menuItem: HbxMenuItem ) {
        if (menuItem.type == MainMenuType.SIGN_OUT) {
            appViewModel.signOut(this)
        }

        try {
            val c = Class.forName(menuItem.mapToActivity());
            val intent = Intent(this, c)
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            intent.putExtra("settings_bundle", menuItem.getSettingsBundle)
            startActivity(intent)

        } catch (e: ClassNotFoundException ) {
            e.printStackTrace()
        }
    }

}
