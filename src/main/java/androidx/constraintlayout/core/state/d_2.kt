/*
 * Routes many unrelated callback interfaces through one class that holds a delegate object and an
 * integer kind. Each method casts delegate to the type it needs, so a mismatched delegate fails
 * with ClassCastException on the first call. Only apply, execute and onActivityResult branch on
 * kind, and the kind chosen at construction must agree with the delegate's type. apply either
 * posts a gzip-compressed JSON request over HTTP and reports status, redirect target and wait time
 * as a BackendResponse, or groups cursor rows into a map of metadata sets. The other methods act
 * on activity results, pass IME content to a view, build SQLite helpers and turn player behaviour
 * events into service actions.
 */
package androidx.constraintlayout.core.state

import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.MenuItem
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.appcompat.widget.SearchView
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.constraintlayout.core.motion.utils.Easing
import androidx.core.app.SharedElementCallback
import androidx.core.view.ContentInfoCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityManagerCompat
import androidx.core.view.accessibility.AccessibilityViewCommand
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputContentInfoCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentResultListener
import androidx.lifecycle.lifecycleScope
import androidx.mediarouter.media.MediaRouteDescriptor
import androidx.mediarouter.media.MediaRouteProvider
import androidx.mediarouter.media.n_2
import androidx.mediarouter.media.q_2
import androidx.navigation.NavController
import androidx.navigation.ui.NavigationUI
import androidx.preference.Preference
import androidx.preference.PreferenceManager
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import browser.ServiceConnectionHolder
import com.google.android.datatransport.cct.internal.LogResponse
import com.google.android.datatransport.runtime.logging.Logging
import com.google.android.datatransport.runtime.retries.Function
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.material.bottomsheet.BottomSheetDragHandleView
import com.google.android.material.navigation.NavigationBarView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.encoders.EncodingException
import com.telvinex.AppBehavior.AppBehaviorManager
import com.telvinex.AppBehavior.AppBehaviorManagerDelegate
import com.telvinex.OSMPPlayer.VOOSMPType
import eventstore.MetadataEntry
import eventstore.ResultTransform2
import fi.lanrovia.hbx.api.client.ui.ChannelPlaybackCoroutine
import fi.lanrovia.hbx.api.client.ui.ChannelSelectorFragment
import fi.lanrovia.hbx.api.client.ui.HomeActivity
import fi.lanrovia.hbx.api.client.ui.ProgramPlaybackCoroutine
import fi.lanrovia.hbx.api.client.ui.RadioChannelsFragment
import fi.lanrovia.hbx.api.client.ui.RecordingPlaybackCoroutine
import fi.lanrovia.hbx.api.client.ui.RecordingsListFragment
import fi.lanrovia.hbx.api.client.ui.SettingsPreferenceFragment
import fi.lanrovia.hbx.api.client.ui.VideoActivity
import fi.lanrovia.hbx.api.client.ui.epg.CatchupFragment
import fi.lanrovia.hbx.api.client.ui.listener.RecyclerItemClickListener
import fi.lanrovia.hbx.api.client.ui.vod.MediaGridFragment
import fi.lanrovia.hbx.api.client.ui.widgets.ComponentFragmentBase
import fi.lanrovia.hbx.api.client.util.LocaleHelper
import fi.lanrovia.hbx.api.hal.ui.DataAccessActivity
import fi.lanrovia.hbx.mediaplayer.TelviNexMediaPlayerService
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.Locale
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import kotlinx.datetime.Instant
import transport.BackendRequest
import transport.BackendResponse
import transport.TransportBackend
import tv.lanrovia.hyper.api.model.common.HalResource
import tv.lanrovia.hyper.api.model.xrtv.Media
import tv.lanrovia.hyper.api.model.xrtv.RecordingProgramMedia
import util.Views
import widget.PlaybackGestureState

/**
 * Shared callback for several listeners; [kind] selects the behaviour of the
 * methods that more than one use goes through.
 */
@Suppress("UNCHECKED_CAST")
class d_2(@JvmField val delegate: Any, @JvmField val kind: Int) :
    Interpolator,
    SharedElementCallback.OnSharedElementsReadyListener,
    FragmentResultListener,
    Function<Any?, Any?, Throwable>,
    SearchView.OnCloseListener,
    ActivityResultCallback<Any?>,
    RecyclerItemClickListener.OnItemClickListener,
    Preference.OnPreferenceClickListener,
    AccessibilityManagerCompat.TouchExplorationStateChangeListener,
    SynchronizationGuard.CriticalSection<Any?>,
    AppBehaviorManagerDelegate,
    ResultTransform2<Any?, Any?>,
    n_2,
    CallbackToFutureAdapter.Resolver<Any?>,
    InputConnectionCompat.OnCommitContentListener,
    SupportSQLiteOpenHelper.Factory,
    AccessibilityViewCommand,
    NavigationBarView.OnItemSelectedListener,
    TabLayoutMediator.TabConfigurationStrategy {

    /**
     * Ignores kind and passes all three arguments on unchanged; delegate must be a q_2 or the cast
     * throws.
     */
    override fun a(
        controller: MediaRouteProvider.DynamicGroupRouteController,
        descriptor: MediaRouteDescriptor,
        members: Collection<MediaRouteProvider.DynamicGroupRouteController.DynamicRouteDescriptor>,
    ) {
        (delegate as q_2).g.g(controller, descriptor, members)
    }

    /**
     * kind 3 treats input as a BackendRequest and delegate as a TransportBackend and returns a
     * BackendResponse; any other kind treats input as a Cursor and delegate as a mutable map and
     * returns null.
     */
    override fun apply(input: Any?): Any? {
        when (kind) {
            3 -> {
                // Sends the gzip-compressed request and reads the backend's answer
                val request = input as BackendRequest
                val transport = delegate as TransportBackend
                Logging.d("CctTransportBackend", "Making request to: %s", request.url)
                val http = request.url.openConnection() as HttpURLConnection
                // The connect timeout is fixed at 30000 ms, while the read timeout comes from the
                // backend.
                http.setConnectTimeout(30000)
                http.setReadTimeout(transport.readTimeout)
                http.setDoOutput(true)
                // Redirects are not followed here, so 301, 302 and 307 reach the status switch
                // below, and their Location goes back in the response for the caller to use.
                http.setInstanceFollowRedirects(false)
                http.setRequestMethod("POST")
                http.setRequestProperty("User-Agent", "datatransport/3.1.3 android/")
                // Content-Encoding gzip matches the GZIPOutputStream wrapping below;
                // Accept-Encoding gzip only allows a compressed reply, so the reply is unwrapped
                // just when it says it is gzip.
                http.setRequestProperty("Content-Encoding", "gzip")
                http.setRequestProperty("Content-Type", "application/json")
                http.setRequestProperty("Accept-Encoding", "gzip")
                val key = request.apiKey
                // The API key header is sent only when the request carries a key; a null key
                // leaves the header out.
                if (key != null) {
                    http.setRequestProperty("X-Goog-Api-Key", key)
                }
                try {
                    // The encoder writes JSON through gzip into the request body, and the use
                    // blocks close the gzip stream and the connection stream even when encoding
                    // throws.
                    http.getOutputStream().use { out ->
                        GZIPOutputStream(out).use { gzipOut ->
                            transport.dataEncoder.encode(request.requestBody, BufferedWriter(OutputStreamWriter(gzipOut)))
                        }
                    }
                } catch (e: ConnectException) {
                    // A refused connection or an unresolved host becomes status 500 with no
                    // redirect and zero wait, so the caller gets a response instead of an
                    // exception.
                    Logging.e("CctTransportBackend", "Couldn't open connection, returning with 500", e)
                    return BackendResponse(500, null as URL?, 0L)
                } catch (e: UnknownHostException) {
                    Logging.e("CctTransportBackend", "Couldn't open connection, returning with 500", e)
                    return BackendResponse(500, null as URL?, 0L)
                } catch (e: EncodingException) {
                    // Encoding failures become status 400 with no redirect and zero wait.
                    Logging.e("CctTransportBackend", "Couldn't encode request, returning with 400", e)
                    return BackendResponse(400, null as URL?, 0L)
                } catch (e: IOException) {
                    Logging.e("CctTransportBackend", "Couldn't encode request, returning with 400", e)
                    return BackendResponse(400, null as URL?, 0L)
                }
                // The status is read only after the body has been written and its streams closed.
                val statusCode = http.getResponseCode()
                Logging.i("CctTransportBackend", "Status Code: $statusCode")
                Logging.i("CctTransportBackend", "Content-Type: ${http.getHeaderField("Content-Type")}")
                Logging.i("CctTransportBackend", "Content-Encoding: ${http.getHeaderField("Content-Encoding")}")
                when (statusCode) {
                    // Redirect statuses return the Location header as a URL with zero wait, and
                    // the reply body is not read.
                    302, 301, 307 -> {
                        val location = http.getHeaderField("Location")
                        return BackendResponse(statusCode, URL(location), 0L)
                    }
                    // Only 200 parses a body; the LogResponse supplies nextRequestWaitMillis,
                    // which is returned with the status.
                    200 -> {
                        http.getInputStream().use { input ->
                            val stream = if (
                                "gzip" == http.getHeaderField("Content-Encoding")
                            ) {
                                // A gzip reply is unwrapped; any other Content-Encoding, or none,
                                // is read as plain text.
                                GZIPInputStream(input)
                            } else {
                                input
                            }
                            stream.use { gzipIn ->
                                val response = LogResponse.fromJson(
                                    BufferedReader(InputStreamReader(gzipIn))
                                )
                                // Returning from inside the use blocks still closes both the
                                // decoded stream and the raw input.
                                return BackendResponse(statusCode, null as URL?, response.nextRequestWaitMillis)
                            }
                        }
                    }
                    else -> return BackendResponse(statusCode, null as URL?, 0L)
                }
            }
            else -> {
                // Each row gives the event id in column 0 and a metadata pair in columns 1 and 2.
                val cursor = input as Cursor
                // Loops until moveToNext returns false; an empty cursor leaves the map unchanged.
                while (cursor.moveToNext()) {
                    val eventId = cursor.getLong(0)
                    // getOrPut stores an empty HashSet only on the first row for an id, so later
                    // rows with that id add to the same set. Example: rows (7,a,b) and (7,c,d)
                    // give 7 -> {(a,b),(c,d)}.
                    val metadataList = (delegate as MutableMap<Long, MutableSet<MetadataEntry>>).getOrPut(eventId) {
                        HashSet()
                    }
                    val metadataEntry = MetadataEntry(cursor.getString(1), cursor.getString(2))
                    metadataList.add(metadataEntry)
                }
                return null
            }
        }
    }

    /**
     * Attaches the future's completer according to the holder's state: 0 queues it for later, 1
     * completes it at once with the connected service, and 2, 3 or any other value throw, which
     * fails the future. The returned string is a debug label with the state at attach time.
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any {
        val holder = delegate as ServiceConnectionHolder
        when (holder.state) {
            0 -> holder.pendingCompleters.add(completer)
            1 -> {
                // State 1 with a null service is inconsistent, so it is treated as an error rather
                // than completing the future with null.
                val result = holder.service
                    ?: throw IllegalStateException("ConnectionHolder state is incorrect.")
                completer.set(result)
            }
            2 -> throw IllegalStateException("Service has been disconnected.")
            // State 3 rethrows the exception stored on the holder, so the future fails with the
            // original connection error.
            3 -> throw holder.connectionException
            else -> throw IllegalStateException("Connection state is invalid")
        }
        return "ConnectionHolder, state = ${holder.state}"
    }

    /**
     * Builds a new configuration on the delegate Context, copying only the name and callback from
     * the incoming one and forcing noBackupDirectory and allowDataLossOnRecovery on; other
     * settings of the incoming configuration are not carried over.
     */
    override fun create(configuration: SupportSQLiteOpenHelper.Configuration): SupportSQLiteOpenHelper {
        val builder = SupportSQLiteOpenHelper.Configuration.builder(delegate as Context)
        builder.name(configuration.name)
            .callback(configuration.callback)
            .noBackupDirectory(true)
            .allowDataLossOnRecovery(true)
        return FrameworkSQLiteOpenHelperFactory().create(builder.build())
    }

    /**
     * kind picks the operation run inside the critical section: 12 returns the loaded metrics, 13
     * returns what cleanUp returns, and 14 and the default are used only for their side effects
     * and return null.
     */
    override fun execute(): Any? = when (kind) {
        12 -> (delegate as ClientHealthMetricsStore).loadClientMetrics()
        13 -> (delegate as EventStore).cleanUp()
        14 -> {
            (delegate as Uploader).i.resetClientMetrics()
            null
        }
        else -> {
            val initializer = delegate as WorkInitializer
            // Each active context is scheduled in turn; an empty list schedules nothing.
            for (context in initializer.b.loadActiveContexts()) {
                initializer.c.schedule(context, 1)
            }
            null
        }
    }

    /**
     * delegate holds an easing description string; the curve is looked up on every call, and input
     * goes through Double and back to Float.
     */
    override fun getInterpolation(input: Float): Float =
        Easing.getInterpolator(delegate as String)
            .get(input.toDouble()).toFloat()

    /**
     * Turns player behaviour events into service actions and returns VO_OSMP_ERR_NONE for every
     * event, handled or not; unlisted events fall to the empty else branch.
     */
    override fun handleBehaviorEvent(
        behaviorId: AppBehaviorManager.APP_BEHAVIOR_EVENT_ID,
        data: String?,
    ): VOOSMPType.VO_OSMP_RETURN_CODE {
        val service = delegate as TelviNexMediaPlayerService
        behaviorId.name
        when (behaviorId) {
            // Stop tears the player down first, then posts message code 30 with the event data
            // under the key reason to the service handler, so the rest of the stop runs later on
            // the handler's thread.
            AppBehaviorManager.APP_BEHAVIOR_EVENT_ID.APP_BEHAVIOR_PLAYER_STOP -> {
                service.stopVideo()
                service.uninitPlayer()
                val handler = service.handler
                val message = handler.obtainMessage(30)
                val bundle = Bundle()
                bundle.putString("reason", data)
                message.data = bundle
                handler.sendMessage(message)
            }
            AppBehaviorManager.APP_BEHAVIOR_EVENT_ID.APP_BEHAVIOR_DOWNLOADER_CONTINUE -> {
                // Continuing the download clears the stalled flag; pause also clears it, and does
                // nothing to the player when it is null.
                service.isStalled = false
            }
            AppBehaviorManager.APP_BEHAVIOR_EVENT_ID.APP_BEHAVIOR_PLAYER_PAUSE -> {
                service.player?.pause()
                service.isStalled = false
            }
            AppBehaviorManager.APP_BEHAVIOR_EVENT_ID.APP_BEHAVIOR_PLAYER_SWITCH_ENGINE -> {
                // When a resume was requested, the flag is cleared before stopping so the resume
                // happens once per request; otherwise the switch only stops playback.
                if (service.resumeAfterEngineSwitch) {
                    service.resumeAfterEngineSwitch = false
                    service.stopVideo()
                    service.resumePlayback()
                } else {
                    service.stopVideo()
                }
            }
            else -> {}
        }
        return VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE
    }

    /**
     * kind sets both the delegate's type and the shape of result: 5 and 10 receive a bare
     * ActivityResult, while 7, 9 and the default receive a Pair whose first item is the
     * ActivityResult.
     */
    override fun onActivityResult(result: Any?) {
        when (kind) {
            5 -> {
                val activityResult = result as ActivityResult
                val activity = delegate as HomeActivity
                // -1 is Activity.RESULT_OK; any other code does nothing for this kind.
                if (activityResult.resultCode == -1) {
                    val data = activityResult.data
                    // With program_index present, the extra is parsed as an ISO-8601 instant and
                    // the program the channel returns for that instant is played; without it, only
                    // stream_id is used and the channel itself is played.
                    if (data != null && data.hasExtra("program_index")) {
                        try {
                            val streamId = data.getStringExtra("stream_id")
                            val programIndex = data.getStringExtra("program_index")
                            val instant = if (programIndex != null) {
                                Instant.parse(programIndex)
                            } else {
                                null
                            }
                            val channel = activity.channelMediaRepository.getChannelById(streamId)
                            if (channel != null && instant != null) {
                                val program = channel.getProgram(instant)
                                if (program != null) {
                                    program.name
                                    // Recordings get their own playback coroutine and any other
                                    // program uses the program one; each is launched once the
                                    // activity's lifecycle is at least CREATED.
                                    if (program is RecordingProgramMedia) {
                                        activity.lifecycleScope
                                            .launchWhenCreated(RecordingPlaybackCoroutine(activity, program, null))
                                    } else {
                                        activity.lifecycleScope
                                            .launchWhenCreated(ProgramPlaybackCoroutine(activity, program, null))
                                    }
                                }
                            }
                        } catch (e: NullPointerException) {
                            // Only NullPointerException is caught and logged here; other exception
                            // types propagate to the caller.
                            Log.w(HomeActivity.TAG, "Unable to find program")
                        }
                    } else if (data != null) {
                        val channel = activity.channelMediaRepository
                            .getChannelById(data.getStringExtra("stream_id"))
                        activity.lifecycleScope
                            .launchWhenCreated(ChannelPlaybackCoroutine(activity, channel, null))
                    }
                }
            }
            7 -> {
                val pair = result as Pair<ActivityResult, Any?>
                val fragment = delegate as RecordingsListFragment
                // Code 2000 marks the second item as deleted, but only when it is a recording; any
                // other code refreshes the second item, which must then be a HalResource.
                if (pair.first.resultCode == 2000) {
                    val second = pair.second as Media
                    if (second is RecordingProgramMedia) {
                        fragment.recordingsModel.markItemAsDeleted(second)
                    }
                } else {
                    fragment.recordingsModel.refreshItem(pair.second as HalResource)
                }
            }
            9 -> {
                val pair = result as Pair<ActivityResult, Any?>
                val base = delegate as ComponentFragmentBase
                val first = pair.first
                // Code 2000 reinitialises the fragment, and RESULT_OK (-1) opens VideoActivity
                // carrying the returned extras; the checks are independent, but one code can match
                // only one of them.
                if (first.resultCode == 2000) {
                    base.init()
                }
                if (first.resultCode == -1) {
                    val intent = Intent(base.activity, VideoActivity::class.java)
                    val data = first.data
                    if (data != null) {
                        intent.putExtras(data)
                    }
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    base.startActivity(intent)
                }
            }
            10 -> {
                val activityResult = result as ActivityResult
                val activity = delegate as DataAccessActivity
                activityResult.resultCode
                // The waiting flag is cleared before the switch, so it is reset for every result
                // code.
                activity.awaitingActivityResult = false
                when (activityResult.resultCode) {
                    -1 -> {
                        // RESULT_OK reapplies the saved UI language, falling back to the system
                        // locale when no clientUiLanguage preference is stored.
                        val language = PreferenceManager.getDefaultSharedPreferences(activity)
                            .getString("clientUiLanguage", null)
                        LocaleHelper.setCurrentLocale(
                            if (language != null) Locale(language) else LocaleHelper.systemLocale
                        )
                    }
                    0 -> {
                        // RESULT_CANCELED (0) marks the user logged out, finishes the activity and
                        // signs out; since isLoggedIn is now false, the check below calls finish
                        // again.
                        activity.appViewModel.isLoggedIn = false
                        activity.finish()
                        activity.appViewModel.signOut(activity)
                    }
                    else -> activityResult.toString()
                }
                // Any result that leaves the user logged out closes the activity, including codes
                // other than -1 and 0.
                if (!activity.appViewModel.isLoggedIn) {
                    activity.finish()
                }
            }
            else -> {
                // Same as kind 9 without the 2000 branch: only RESULT_OK opens VideoActivity with
                // the returned extras.
                val pair = result as Pair<ActivityResult, Any?>
                val fragment: Fragment = delegate as MediaGridFragment
                val first = pair.first
                if (first.resultCode == -1) {
                    val intent = Intent(fragment.activity, VideoActivity::class.java)
                    val data = first.data
                    if (data != null) {
                        intent.putExtras(data)
                    }
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    fragment.startActivity(intent)
                }
            }
        }
    }

    /**
     * Returning false lets the SearchView run its own close handling after the fragment has been
     * notified.
     */
    override fun onClose(): Boolean {
        (delegate as ChannelSelectorFragment).onSearchClosed()
        return false
    }

    /**
     * When the IME grants read permission, the permission is requested first and a failed request
     * rejects the content; the content is then wrapped as ClipData with source SOURCE_INPUT_METHOD
     * and offered to the delegate view.
     */
    override fun onCommitContent(compat: InputContentInfoCompat, flags: Int, opts: Bundle?): Boolean {
        var extras = opts
        if (flags and InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION != 0) {
            try {
                compat.requestPermission()
            } catch (e: Exception) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e)
                return false
            }
            // The caller's bundle is copied, not changed, before the unwrapped content info is
            // added under the extra key.
            val inputContentInfo = compat.unwrap() as Parcelable?
            extras = if (extras == null) {
                Bundle()
            } else {
                Bundle(extras)
            }
            extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", inputContentInfo)
        }
        val clip = ClipData(compat.description, ClipData.Item(compat.contentUri))
        val payloadBuilder = ContentInfoCompat.Builder(clip, ContentInfoCompat.SOURCE_INPUT_METHOD)
            .setLinkUri(compat.linkUri)
        payloadBuilder.setExtras(extras)
        // performReceiveContent returns the part of the payload that was not consumed, so true
        // means the view took all of it and a non-null remainder reports failure to the IME.
        return ViewCompat.performReceiveContent(delegate as View, payloadBuilder.build()) == null
    }

    /**
     * The tab title comes from the pager adapter for the same position; with no adapter, the tab
     * text is set to null.
     */
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        val adapter = (delegate as CatchupFragment).pagerAdapter
        tab.setText(adapter?.getPageTitle(position))
    }

    /**
     * delegate is a two-argument function that receives the key and bundle unchanged; its return
     * value is discarded.
     */
    override fun onFragmentResult(requestKey: String, result: Bundle) {
        (delegate as (String, Bundle) -> Any?).invoke(requestKey, result)
    }

    /**
     * position indexes the fragment's channel adapter, and the item reaches the fragment's
     * callbacks only when they are set.
     */
    override fun onItemClick(view: View, position: Int) {
        val fragment = delegate as RadioChannelsFragment
        val item = fragment.channelAdapter.getItem(position)
        fragment.callbacks?.onItemSelected(item)
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Returns whether navigation to the item's destination succeeded, which decides if the bar
        // shows the item as selected.
        return NavigationUI.onNavDestinationSelected(item, delegate as NavController)
    }

    /**
     * Every click on this preference signs out through the fragment's host activity;
     * requireActivity throws if the fragment is not attached, and true marks the click as handled.
     */
    override fun onPreferenceClick(preference: Preference): Boolean {
        val fragment = delegate as SettingsPreferenceFragment
        val viewModel = fragment.appViewModel
        val activity = fragment.requireActivity()
        viewModel.signOut(activity)
        return true
    }

    /**
     * The compat callback is passed on to the framework listener held in delegate.
     */
    override fun onSharedElementsReady() {
        androidx.core.app.c_2.a(delegate as android.app.SharedElementCallback.OnSharedElementsReadyListener)
    }

    /**
     * Accessibility importance changes only when a text view exists and is not editable: 2
     * (IMPORTANT_FOR_ACCESSIBILITY_NO) while touch exploration is on, and 1
     * (IMPORTANT_FOR_ACCESSIBILITY_YES) while it is off.
     */
    override fun onTouchExplorationStateChanged(enabled: Boolean) {
        val state = delegate as PlaybackGestureState
        val textView = state.autoCompleteTextView
        if (textView != null && !Views.isEditable(textView)) {
            val importance = if (enabled) 2 else 1
            ViewCompat.setImportantForAccessibility(state.targetView, importance)
        }
    }

    /**
     * The command ignores both view and arguments, and its result is whatever the delegate
     * returns.
     */
    override fun perform(view: View, arguments: AccessibilityViewCommand.CommandArguments?): Boolean {
        return (delegate as BottomSheetDragHandleView).a()
    }
}
