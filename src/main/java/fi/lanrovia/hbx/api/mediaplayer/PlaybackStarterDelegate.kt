/*
 * Routes playback of channels, recordings, catchup programs, VOD items and trailers to one target,
 * checked in a fixed order: a connected Cast session, then a non-default route whose device
 * profile is not the cc one, then local VideoActivity. The lifecycle extensions hand each request
 * to the playback package inside a coroutine started once the lifecycle is at least CREATED. Each
 * route decision first refreshes the shared castSession on the main thread. Cast loads fetch
 * optional credentials, map the media to a MediaInfo and load it with a callback. Receiver pushes
 * send the media's cast intent form. Local playback uses the playback link or a created session.
 */
package fi.lanrovia.hbx.api.mediaplayer

import android.content.Context
import android.content.Intent
import android.util.Log
import android.widget.Toast
import androidx.lifecycle.LifecycleCoroutineScope
import co.touchlab.kermit.Logger
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadRequestData
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.android.gms.common.internal.Preconditions
import fi.lanrovia.hbx.api.app.AppViewModel
import fi.lanrovia.hbx.api.app.LanroviaMobileApplication
import fi.lanrovia.hbx.api.cast.mapToMediaInfo
import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.client.ui.VideoActivity
import fi.lanrovia.hbx.api.hal.data.StringService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import playback.createIntent
import playback.createIntentWithScope
import playback.createProgramIntent
import playback.TrailerPlaybackIntentLambda
import playback.VodPlaybackIntentLambda
import tv.lanrovia.hyper.api.client.APIState
import tv.lanrovia.hyper.api.client.HalAPI
import tv.lanrovia.hyper.api.client.representation.Link
import tv.lanrovia.hyper.api.model.common.CastableMedia
import tv.lanrovia.hyper.api.model.xrtv.CastCredentials
import tv.lanrovia.hyper.api.model.xrtv.ChannelMedia
import tv.lanrovia.hyper.api.model.xrtv.Media
import tv.lanrovia.hyper.api.model.xrtv.ProgramMedia
import tv.lanrovia.hyper.api.model.xrtv.RecordingProgramMedia
import tv.lanrovia.hyper.api.model.xrtv.VodMedia
import tv.lanrovia.hyper.api.model.xrtv.forms.CastCredentialsForm
import tv.lanrovia.hyper.api.model.xrtv.forms.CastIntentForm

/**
 * The work starts only once the owner is at least CREATED. The returned Job lets the caller cancel
 * a pending request.
 */
fun LifecycleCoroutineScope.createPlaybackIntent(
  playbackStarter: PlaybackStarterDelegateBase,
  channel: ChannelMedia): Job = launchWhenCreated { playbackStarter.createIntent(channel) }

fun LifecycleCoroutineScope.createPlaybackIntent(
  playbackStarter: PlaybackStarterDelegateBase,
  media: RecordingProgramMedia): Job = launchWhenCreated { playbackStarter.createIntentWithScope(this, media) }

fun LifecycleCoroutineScope.createPlaybackIntent(
  playbackStarter: PlaybackStarterDelegateBase,
  media: ProgramMedia): Job = launchWhenCreated { playbackStarter.createProgramIntent(this, media) }

fun LifecycleCoroutineScope.createPlaybackIntent(
  playbackStarter: PlaybackStarterDelegateBase,
  media: VodMedia): Job = launchWhenCreated { VodPlaybackIntentLambda(this, playbackStarter, media) }

fun LifecycleCoroutineScope.createTrailerPlaybackIntent(
  playbackStarter: PlaybackStarterDelegateBase,
  media: VodMedia): Job = launchWhenCreated { TrailerPlaybackIntentLambda(this, playbackStarter, media) }

/**
 * This is a Koin component so that appViewModel can be injected. mContext comes from the base
 * class and serves toasts, resources and activity starts.
 */
class PlaybackStarterDelegate(context: Context): PlaybackStarterDelegateBase(context), KoinComponent {
    /**
     * Set by updateCastSession. It stays null until a cast-enabled refresh finds a current
     * session, and loadRemoteMedia(MediaInfo) reads it rather than asking CastContext again.
     */
    internal var castSession: CastSession? = null

    /**
     * Koin resolves this lazily on first access. Here it only judges the cast credentials
     * response.
     */
    internal val appViewModel: AppViewModel by inject()

    // Channel playback scenarios
    override suspend fun createPlaybackIntent(channel: ChannelMedia) {
        // Throws when called off the main thread, where CastContext has to be used.
        Preconditions.checkMainThread("Must be called from the main thread.")
        // The refresh comes before the decision, so that a session connected or ended since the
        // last request is taken into account.
        updateCastSession()

        // First and foremost CC.
        castSession?.also {
            if (it.isConnected) {
                castToChromeCast(channel)
                return
            }
        }

        // Then any registered receivers.
        val isDefaultRoute = LanroviaMobileApplication.isDefaultRouteSelected()
        val playbackDevice = LanroviaMobileApplication.selectedPlaybackDevice
        if (!isDefaultRoute) {
            // A null device gives a null profile, which also differs from the cc profile, so the
            // channel is pushed. With the cc profile and no connected session, neither this branch
            // nor the local one below runs, because the route is not the default.
            if (playbackDevice?.profile != "hiboxapp/xrtv/device/cc") {
                pushToStb(channel)
                return
            }
        }

        // Then just locally.
        if (LanroviaMobileApplication.isDefaultRouteSelected()) {
            // FLAG_ACTIVITY_NEW_TASK lets the activity start from a non-Activity context. The
            // player gets the channel id and CHANNEL mode instead of a stream URI.
            Intent(mContext, VideoActivity::class.java).apply {
                this.putExtra("stream_id", channel.channelId)
                this.putExtra("video_mode", LanroviaPlaybackController.VideoMode.CHANNEL)
                this.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }.also {
                mContext.startActivity(it)
            }
        }
    }

    // Recording playback scenarios
    override suspend fun createPlaybackIntent(media: RecordingProgramMedia, taskID: Int) {
        Preconditions.checkMainThread("Must be called from the main thread.")

        // For a null playable link, checkLinkAvailable has already logged and shown the toast, so
        // this line only returns.
        checkLinkAvailable(media.playableLink, R.string.recordings_unavailable_recording) ?: return

        // first and foremost CC.
        updateCastSession()
        castSession?.also {
            if (it.isConnected) {
                // The cast path fetches the recording again by its resource href and casts the
                // fetched result.
                loadRecordingForCast(media.resourceHref)
                return
            }
        }

        // then any registered receivers.
        val isDefaultRoute = LanroviaMobileApplication.isDefaultRouteSelected()
        val playbackDevice = LanroviaMobileApplication.selectedPlaybackDevice
        if (!isDefaultRoute) {
            // Unlike channels, a cc-profile route without a connected session falls through to
            // local playback below.
            if (playbackDevice?.profile != "hiboxapp/xrtv/device/cc") {
                pushToStb(media)
                return
            }
        }

        // Finally just locally.
        return startPlaybackIntent(media)
    }

    // Program media / catchup scenarios.
    override suspend fun createPlaybackIntent(media: ProgramMedia, taskID: Int) {
        Preconditions.checkMainThread("Must be called from the main thread.")

        // Catchup is played through the program's recording.
        val recordingLink = media.recordingLink ?: return
        // A missing recording link or href, or a failed fetch, ends the request silently.
        // Otherwise the recording rules apply with the same task id, including the link check and
        // its toast.
        val recordingMedia: RecordingProgramMedia = HalAPI.getTransformedHal(recordingLink.href ?: return) ?: return
        createPlaybackIntent(recordingMedia, taskID)
    }

    // VOD playback scenarios
    override suspend fun createPlaybackIntent(media: VodMedia, taskID: Int) {
        Preconditions.checkMainThread("Must be called from the main thread.")

        // VOD items use the general unavailable message, unlike the recording-specific text.
        checkLinkAvailable(media.playableLink, R.string.general_unavailable) ?: return


        // first and foremost CC
        updateCastSession()
        castSession?.also {
            if (it.isConnected) {
                // VOD is cast straight from the item already in hand, without fetching it again.
                loadRemoteMedia(media)
                return
            }
        }

        // then any registered receivers.
        val isDefaultRoute = LanroviaMobileApplication.isDefaultRouteSelected()
        val playbackDevice = LanroviaMobileApplication.selectedPlaybackDevice
        if (!isDefaultRoute) {
            if (playbackDevice?.profile != "hiboxapp/xrtv/device/cc") {
                pushToStb(media)
                return
            }
        }

        // finally just locally.
        return startPlaybackIntent(media)
    }

    companion object {
        @JvmField
        val ASYNC_TASK_FETCH_CAST_INTENT_FORM = R.id.async_task_fetch_extended_media_devices
        @JvmField
        val ASYNC_TASK_PUSH_TO_STB = R.id.async_task_push_to_device

        const val TAG = "PlaybackStarterDelegate"
    }

    /**
     * Returns the link unchanged so that callers can write ?: return. For a null link it first
     * logs and shows unavailableMessage, a string resource id, as a short toast.
     */
    fun checkLinkAvailable(link: Link?, unavailableMessage: Int): Link? {
        if (link == null) {
            Log.e(TAG, "Media resource link was null")
            Toast.makeText(mContext, StringService.getText(mContext, unavailableMessage),
                Toast.LENGTH_SHORT
            ).show()
        }
        return link
    }

    /**
     * Casts a given [channel] to the connected Chromecast.
     */
    private suspend fun castToChromeCast(channel: ChannelMedia) {
        // A channel that already carries a cast credentials form link is loaded as it is.
        // Otherwise the channel is fetched again by resourceHref and the fetched result is loaded.
        var castCredentialsSourceUri: String? = null
        channel.castCredentialsFormLink?.href?.let {
            castCredentialsSourceUri = it
        }
        if (castCredentialsSourceUri == null) {
            loadChannelForCast(channel.resourceHref)
        } else {
            loadRemoteMedia(channel)
        }
    }

    /**
     * Builds the status callback registered before each Cast load. The handler receives this
     * delegate, the client and the session.
     */
    internal fun createCallbackHandler(
        remoteMediaClient: RemoteMediaClient,
        session: CastSession
    ): RemoteMediaClient.Callback = CastCallbackHandler(this, remoteMediaClient, session)

    /**
     * In this helper and the recording one below, a null href or a failed fetch returns without
     * loading anything.
     */
    private suspend fun loadChannelForCast(channelHref: String?): Unit = coroutineScope {
        val channel: ChannelMedia = HalAPI.getTransformedHal(channelHref ?: return@coroutineScope) ?: return@coroutineScope
        loadRemoteMedia(channel)
    }

    private suspend fun loadRecordingForCast(recordingHref: String?): Unit = coroutineScope {
        val recording: RecordingProgramMedia = HalAPI.getTransformedHal(recordingHref ?: return@coroutineScope) ?: return@coroutineScope
        loadRemoteMedia(recording)
    }

    /**
     * Credentials are fetched first, even when the media turns out to have no playback href or not
     * to be CastableMedia, in which cases nothing is loaded. Null credentials are still passed to
     * mapToMediaInfo.
     */
    internal suspend fun loadRemoteMedia(media: Media): Unit = coroutineScope {
        val castCredentials = getCastCredentials(media)
        val playbackHref = media.playbackLink?.href ?: return@coroutineScope
        if (media is CastableMedia) {
            loadRemoteMedia(media.mapToMediaInfo(mContext, playbackHref, castCredentials))
        }
    }

    internal suspend fun loadRemoteMedia(mediaInfo: MediaInfo): Unit = coroutineScope {
        // Without a current session or its RemoteMediaClient there is nothing to load into, so the
        // call returns quietly.
        val session = castSession ?: return@coroutineScope
        val remoteMediaClient = session.remoteMediaClient ?: return@coroutineScope
        // Registered before load so status changes during loading are seen.
        // LoadRemoteMediaTransform unregisters it once the load succeeds or fails.
        val callback = createCallbackHandler(remoteMediaClient, session)
        remoteMediaClient.registerCallback(callback)
        val loadRequestData = MediaLoadRequestData.Builder()
            .setMediaInfo(mediaInfo)
            .build()
        loadRemoteMedia(remoteMediaClient, loadRequestData, callback)
    }

    internal suspend fun loadRemoteMedia(
        remoteMediaClient: RemoteMediaClient,
        loadRequestData: MediaLoadRequestData,
        callback: RemoteMediaClient.Callback
    ) = coroutineScope {
        // load returns a PendingResult. then attaches the transform that handles its outcome, and
        // that chained result is what this function returns.
        remoteMediaClient.load(loadRequestData)
            .then(LoadRemoteMediaTransform(this@PlaybackStarterDelegate, remoteMediaClient, callback))
    }

    /**
     * The form is fetched on Dispatchers.Default. A response without a body yields null instead of
     * a form.
     */
    private suspend fun getCastCredentialsForm(formHref: String): CastCredentialsForm? =
        withContext(Dispatchers.Default) {
            HalAPI.getHal(formHref).responseRR?.let { CastCredentialsForm(it) }
        }

    internal suspend fun getCastCredentials(media: Media): CastCredentials? {
        // Any step can end in null: no form link, no form, a reply that checkOK does not judge
        // Success, or a reply with no body.
        val formHref = media.castCredentialsFormLink?.href ?: return null
        val form = getCastCredentialsForm(formHref) ?: return null

        val queryData: HalAPI.QueryData = HalAPI.sendFormAsync(form).await()
        if (appViewModel.checkOK(queryData) !is APIState.Success) {
            return null
        }
        val responseRR = queryData.responseRR ?: return null

        // Keep only the String to String entries of the properties.
        var properties: Map<*, *> = responseRR.properties
        // For properties {token=abc, ttl=60} where 60 is an Int, the check fails and only
        // token=abc is kept, in the original order because of the LinkedHashMap.
        if (properties.entries.any { it.key !is String || it.value !is String }) {
            Logger.v("asMapOfType", null) { "Type check failed, filtering map content" }
            properties = properties.entries
                .filter { it.key is String && it.value is String }
                .associateTo(LinkedHashMap()) { it.key to it.value }
        }
        // Every remaining key and value is a String at this point, so the unchecked cast holds.
        @Suppress("UNCHECKED_CAST")
        return CastCredentials.fromPropertiesMap(properties as Map<String, String>)
    }

    private suspend fun pushToStb(media: Media) {
        // A push needs the media's cast intent form, so without its link nothing is sent.
        val castFormLink = media.castIntentFormLink
        if (castFormLink == null) {
            Log.w(TAG, "Resource was empty!")
            return
        }

        val castFormData: HalAPI.QueryData = HalAPI.getHal(castFormLink.href)

        // requireNotNull throws IllegalArgumentException when the form fetch returned no body.
        val form = CastIntentForm( requireNotNull(castFormData.responseRR) )

        val selectedDevice = LanroviaMobileApplication.selectedPlaybackDevice
        if (selectedDevice != null) {
            for (option in form.options) {
                // The first option whose label ends the selected device's title is chosen. For a
                // title "Living room box 2", an option labelled "box 2" matches. The toast shows
                // before the form is sent.
                if (selectedDevice.title.endsWith(option.label)) {
                    form.selectedOption = option
                    Toast.makeText(mContext, mContext.getString(R.string.cast_casting_to_device, selectedDevice.title), Toast.LENGTH_SHORT).show()
                    HalAPI.sendFormAsync(form).await().let {
                        Log.d(TAG, "Push to STB completed: ${it.halReader.responseCode}")
                    }
                    return
                }
            }
        }
        // Reached when no device is selected or no option label matches, so nothing is sent.
        Log.w(TAG, "Resource was empty!")
        return
    }

    /**
     * Use for trailer URLs (only). Starts the playback.
     *
     * @param media Vod item whose trailer will be played.
     */
    override suspend fun createTrailerPlaybackIntent(media: VodMedia, taskID: Int) {
        Preconditions.checkMainThread("Must be called from the main thread.")
        updateCastSession()
        // On a connected session only the promo link is cast, with credentials from the item's own
        // form. Without a promo link the method returns having played nothing.
        castSession?.also {
            if (it.isConnected) {
                // The cast device gets the trailer, not the main feature.
                media.promoPlaybackLink?.href?.let { trailerHref ->
                    loadRemoteMedia(media.mapToMediaInfo(mContext, trailerHref, getCastCredentials(media)))
                }
                return
            }
        }

        // then any registered receivers.
        val isDefaultRoute = LanroviaMobileApplication.isDefaultRouteSelected()
        val playbackDevice = LanroviaMobileApplication.selectedPlaybackDevice
        if (!isDefaultRoute) {
            if (playbackDevice?.profile != "hiboxapp/xrtv/device/cc") {
                // The receiver gets the VOD item's own cast intent form, the same push as for the
                // main feature.
                pushToStb(media)
                return
            }
        }

        // finally just locally.
        startTrailerPlayback(media)
    }

    /**
     * Plays the media behind [href] (for example a push message's content) wherever media plays now.
     */
    suspend fun startPlayback(href: String) {
        // The fetch runs on the caller's context, and the switch to Main afterwards meets the
        // routing methods' main-thread check. A failed fetch returns without playing.
        val media: Media = HalAPI.getTransformedHal(href) ?: return
        withContext(Dispatchers.Main) {
            // Channels use their own overload. Other media go to the two-argument overload with
            // task id 0.
            if (media is ChannelMedia) createPlaybackIntent(media) else createPlaybackIntent(media, 0)
        }
    }

    /**
     * Starts (trailer) playback locally.
     */
    private suspend fun startTrailerPlayback(vodItem: VodMedia) {
        val intent = Intent(mContext, VideoActivity::class.java)
        intent.putExtra("video_mode", LanroviaPlaybackController.VideoMode.VOD)

        intent.putExtra("stream_poster", vodItem.posterHref)

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Without a promo session form the promo link is played directly. If there is no promo
        // link either, nothing starts.
        if (vodItem.promoSessionCreateForm == null) {
            vodItem.promoPlaybackLink?.also {
                // putExtra returns the same Intent, so the activity starts right after the URI is
                // set.
                intent.putExtra("stream_uri", it.href)?.also {
                    mContext.startActivity(intent)
                }
            }
            return
        }

        // Sending the form creates the session. A reply without a body ends playback silently.
        val sessionRR = HalAPI.sendFormAsync(vodItem.promoSessionCreateForm!!).await()
        if (sessionRR.responseRR == null) { return }

        // The session constraints built from the reply travel as a Bundle under
        // session_constraint_json.
        var sessionConstraintsJson: android.os.Bundle = SessionConstraints.populateSessionConstraints(sessionRR.responseRR)
        intent.putExtra("session_constraint_json", sessionConstraintsJson)

        // When no URI resolves, the activity still starts, with the poster and constraints but
        // without stream_uri.
        val playableUri = resolveStreamUri(sessionRR)
        if (playableUri != null) {
            intent.putExtra("stream_uri", playableUri)

            // populate MediaInfo extra
            val mediaInfo = vodItem.mapToMediaInfo(mContext, playableUri, null)
            intent.putExtra("media_info_bundle", mediaInfo)
        }
        mContext.startActivity(intent)
    }

    /**
     * Starts the playback.
     *
     * @param media Media to play.
     */
    private suspend fun startPlaybackIntent(media: Media) {
        val intent = Intent(mContext, VideoActivity::class.java)
        // Recordings and VOD both open the player in VOD mode.
        intent.putExtra("video_mode", LanroviaPlaybackController.VideoMode.VOD)

        intent.putExtra("stream_poster", media.posterHref)

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Media without a sessionCreateForm play their playbackLink directly. With neither,
        // nothing starts.
        if (media.sessionCreateForm == null) {
            media.playbackLink?.also {
                intent.putExtra("stream_uri", it.href)?.also {
                    mContext.startActivity(intent)
                }
            }
            return
        }

        val sessionRR = HalAPI.sendFormAsync(media.sessionCreateForm!!).await()
        if (sessionRR.responseRR == null) { return }

        var sessionConstraintsJson: android.os.Bundle = SessionConstraints.populateSessionConstraints(sessionRR.responseRR)
        intent.putExtra("session_constraint_json", sessionConstraintsJson)

        val playableUri = resolveStreamUri(sessionRR)
        if (playableUri != null) {
            intent.putExtra("stream_uri", playableUri)

            // populate MediaInfo extra
            if (media is CastableMedia) {
                val mediaInfo = media.mapToMediaInfo(mContext, playableUri, null);
                intent.putExtra("media_info_bundle", mediaInfo)
            }
        }

        mContext.startActivity(intent)
    }

    /**
     * Status 201 takes the playback link from the new session's body, looked up by the SDK's
     * playback rel. Status 303 takes the redirect location. Any other code, or a 201 body without
     * that link, gives null.
     */
    private fun resolveStreamUri(sessionRR: HalAPI.QueryData): String? {
        var playableUri: String? = null
        when (sessionRR.lastResponseCode) {
            201 -> {
                sessionRR.responseRR?.also {
                    val playbackLink = it.getLinkByRel(mContext.getString(tv.lanrovia.hbx.sdk.R.string.hal_link_playback_uri))
                    if (playbackLink != null) {
                        playableUri = playbackLink.href
                    }
                }
            }

            303 -> {
                playableUri = sessionRR.halReader.redirectLocation
            }
        }
        return playableUri
    }

    /**
     * Follows the routing order of the play methods, but answers LOCAL wherever they fall through,
     * including a cc-profile route with no connected session.
     */
    override fun getPlaybackLocation(media: Media?): PlaybackLocation {
        Preconditions.checkMainThread("Must be called from the main thread.")

        updateCastSession()

        // First and foremost CC.
        castSession?.also {
            if (it.isConnected) {
                return PlaybackLocation.CHROMECAST
            }
        }

        // Then any registered receivers.
        val isDefaultRoute = LanroviaMobileApplication.isDefaultRouteSelected()
        val playbackDevice = LanroviaMobileApplication.selectedPlaybackDevice
        if (!isDefaultRoute) {
            if (playbackDevice?.profile != "hiboxapp/xrtv/device/cc") {
                return PlaybackLocation.HICAST
            }
        }

        return PlaybackLocation.LOCAL
    }

    /**
     * Refreshes only when the enable_cast resource is true; otherwise castSession keeps what it
     * held. currentCastSession can be null, which callers treat as no Cast.
     */
    internal fun updateCastSession() {
        Preconditions.checkMainThread("Must be called from the main thread.")
        val enableCast = mContext.resources.getBoolean(R.bool.enable_cast)
        if (enableCast) {
            val sharedInstance = CastContext.getSharedInstance(mContext)
            castSession = sharedInstance.sessionManager.currentCastSession
        }
    }
}
