/*
 * Runs the player screen in a mode read from the extras: CHANNEL plays channels from
 * ChannelMediaRepository with zapping and time shift, and VOD plays the session the extras carry.
 * initViews builds the controls, the surface, the player and the flow collectors, and setupMedia
 * plays nothing until that player exists. startPlayback, the player callbacks and the controls
 * share state through SessionViewModel, while the prepared and suspended flags gate play, pause
 * and resume. A main-thread Handler runs the delayed tasks, onPrepared starts a once-a-second
 * position loop, and the cast listener moves playback to a remote device and back.
 */
package fi.lanrovia.hbx.api.mediaplayer

import android.content.ContextWrapper
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.format.DateUtils
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.di.PlayerDefinition
import app.recordings.ui.PlaybackTouchListener
import com.google.android.displaybitmaps.util.ImageFetcher
import com.google.android.gms.cast.framework.Session
import com.google.android.gms.cast.framework.SessionManagerListener
import fi.lanrovia.hbx.api.app.AppViewModel
import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.client.ui.DialogClickListener
import fi.lanrovia.hbx.api.client.util.SystemUiHider
import fi.lanrovia.hbx.api.hal.data.ChannelMediaRepository
import fi.lanrovia.hbx.api.hal.data.StringService
import fi.lanrovia.hbx.api.hal.ui.ProvisionDelegate
import fi.lanrovia.hbx.mediaplayer.LanroviaMediaPlayer
import fi.lanrovia.hbx.mediaplayer.LocalizedAsset
import java.util.Timer
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.ParametersHolder
import playback.PlaybackControllerClickListener
import playback.PlaybackControllerTask
import playback.autoProvision
import playback.collectDurationStateFlow
import playback.collectPlaybackDebounce
import playback.collectPositions
import playback.collectSubtitleAssetVisibility
import playback.playbackDependencyFactory
import playback.progressPercentFlow
import playback.timeShiftActiveCollector
import tv.lanrovia.hyper.api.client.HalAPI
import tv.lanrovia.hyper.api.model.HalObjectInstantiator
import tv.lanrovia.hyper.api.model.xrtv.ChannelMedia
import tv.lanrovia.hyper.api.model.xrtv.Media
import tv.lanrovia.hyper.api.model.xrtv.RecordingProgramMedia

/**
 * Controller of the player screen (VideoActivity): it owns the player, the playback session and the
 * controls. Channel mode plays live channels with zapping, start-over, time shift and going live;
 * VOD mode plays a movie, recording or trailer session handed over in the extras.
 */
class LanroviaPlaybackController(
    val activity: AppCompatActivity,
    extras: Bundle,
    private val imageFetcher: ImageFetcher
) : KoinComponent,
    LanroviaMediaPlayer.OnPreparedListener,
    LanroviaMediaPlayer.OnCompletionListener,
    LanroviaMediaPlayer.OnErrorListener,
    LanroviaMediaPlayer.OnInfoListener,
    LanroviaMediaPlayer.OnBufferingUpdateListener,
    LanroviaMediaPlayer.OnSeekCompleteListener {

    /**
     * Set once from the extras in setupVideoMode. initViews, setupMedia, zap and
     * setupProgressCollector branch on it.
     */
    enum class VideoMode { VOD, CHANNEL }

    /**
     * Implemented here by DefaultRadioChannelAccessDelegate; checkChannelAccess asks it whether a
     * channel may be opened.
     */
    interface ChannelAccessDelegate {
        fun shouldOpenChannel(channel: ChannelMedia): Boolean
    }

    companion object {
        const val TAG = "LanroviaPlaybackController"

        /** Step used by the step buttons and the left/right keys. */
        private const val SEEK_STEP_MS = 30000
    }

    @JvmField
    val context: ContextWrapper = activity
    val lifecycleOwner: LifecycleOwner = activity

    /**
     * Koin's inject is lazy, so each dependency is resolved on first use, not when the controller
     * is built.
     */
    val playbackStarter: PlaybackStarterDelegateBase by inject()
    val sessionViewModel: SessionViewModel by inject()
    val appViewModel: AppViewModel by inject()
    val provisionDelegate: ProvisionDelegate by inject()
    private val channelMediaRepository: ChannelMediaRepository by inject()

    /**
     * Four names that all return the same injected SessionViewModel.
     */
    fun sessionViewModel(): SessionViewModel = sessionViewModel
    fun playbackState(): SessionViewModel = sessionViewModel
    fun trackPreferences(): SessionViewModel = sessionViewModel
    fun getViewModel(): SessionViewModel = sessionViewModel

    var videoMode: VideoMode = VideoMode.CHANNEL
        private set

    private val channelAccessDelegate: ChannelAccessDelegate = DefaultRadioChannelAccessDelegate(activity)

    /**
     * Null before initViews and after destroy. Every use goes through ?. or an early return, so
     * calls made in those windows do nothing.
     */
    var mMediaPlayer: LanroviaMediaPlayer? = null
    var systemUiHider: SystemUiHider? = null
    var autoHideEnabled = true
    var controlsAutoHide = true
    var useSlideAnimation = false
    var overlayView: View? = null
    var actionBar: ActionBar? = null
    var topControls: View? = null
    var bottomControls: View? = null
    /**
     * initViews sets it to progress_bar_group of the VOD controls, or to a detached View when
     * there is none, so it is always set after initViews.
     */
    lateinit var mvProgressBarGroup: View

    /** The surface the player draws on; it is also the player's creation parameter. */
    lateinit var surfaceView: SurfaceView

    @JvmField
    var controls: ControlsBinding? = null
    @JvmField
    var compactControls: ControlsBinding? = null
    val primaryBinding: ControlsBinding? get() = controls
    val secondaryBinding: ControlsBinding? get() = compactControls
    val controlsBinding: ControlsBinding? get() = controls

    /**
     * onPrepared sets these true only when the player offers more than one track; onMediaChanged
     * resets them to false.
     */
    private val audioAssetVisibility = MutableStateFlow(false)
    private val subtitleAssetVisibility = MutableStateFlow(false)
    val audioAssetVisibilityFlow: Flow<Boolean> = audioAssetVisibility

    /** Subtitle button visibility, debounced by collectSubtitleAssetVisibility. */
    val subtitleAssetVisibilityFlow: Flow<Boolean> = subtitleAssetVisibility

    /**
     * Sum of the step seeks in ms. stepSeek adds to it and posts seekTask 500 ms after the last
     * step.
     */
    var seekOffset: Int = 0

    /**
     * Main-thread handler that also carries hideTask, seekTask and resumeTask; destroy removes
     * everything posted to it.
     */
    val mUpdateProgramHandler = Handler(Looper.getMainLooper())
    val mUpdateProgramRunnable = Runnable { updateUi() }
    val mDelayHideTouchListener: View.OnTouchListener = PlaybackTouchListener(this, 2)

    /**
     * Each task is removed before it is posted again, so at most one of each is pending.
     */
    private val hideTask = PlaybackControllerTask(this, 1)
    private val seekTask = PlaybackControllerTask(this, 2)
    private val resumeTask = PlaybackControllerTask(this, 3)
    private var secTimer: Timer? = null
    /**
     * Position loop started in onPrepared. stopPlayback, suspend, onCompletion and onError cancel
     * it.
     */
    private var positionJob: Job? = null
    /**
     * True only from onPrepared until the next startPlayback, stopPlayback, suspend or error. play
     * and pause do nothing while it is false.
     */
    private var prepared = false
    /**
     * suspend sets it and startPlayback clears it; onResume and takeBackFromRemote restart
     * playback only while it is set.
     */
    private var suspended = false
    /**
     * Last error text from the player; onError logs it and shows it for DRM errors, and
     * startPlayback clears it.
     */
    private var errorMessage: String? = null
    /**
     * Resolved on first use. It is null when the factory does not return a WifiLock, and then
     * acquire and release are skipped.
     */
    private val wifiLock: WifiManager.WifiLock? by lazy { playbackDependencyFactory(this, 2) as? WifiManager.WifiLock }

    val languageDelegate = LanguageDelegate()
    val subtitleDelegate = SubtitleDelegate()

    /**
     * A cast session that starts or resumes hands playback over, and one that ends takes it back;
     * the other events are ignored.
     */
    val sessionManagerListener: SessionManagerListener<Session>? = object : SessionManagerListener<Session> {
        override fun onSessionStarting(session: Session) {}
        override fun onSessionStarted(session: Session, sessionId: String) = handOverToRemote()
        override fun onSessionStartFailed(session: Session, error: Int) {}
        override fun onSessionEnding(session: Session) {}
        override fun onSessionEnded(session: Session, error: Int) = takeBackFromRemote()
        override fun onSessionResuming(session: Session, sessionId: String) {}
        override fun onSessionResumed(session: Session, wasSuspended: Boolean) = handOverToRemote()
        override fun onSessionResumeFailed(session: Session, error: Int) {}
        override fun onSessionSuspended(session: Session, reason: Int) {}
    }

    init {
        setupVideoMode(extras)
    }

    /**
     * Called from init, so videoMode is known before initViews branches on it.
     */
    fun setupVideoMode(bundle: Bundle) {
        // Without "video_mode" (for example the TV menu entry) the screen plays channels.
        videoMode = (bundle.getSerializable("video_mode") as? VideoMode) ?: VideoMode.CHANNEL
    }

    /** Finds the screen's views, builds the controls and the player. */
    @OptIn(KoinInternalApi::class)
    fun initViews() {
        actionBar = activity.supportActionBar
        overlayView = activity.findViewById(R.id.video_overlay_frame)
        val controlsFrame: ViewGroup? = activity.findViewById(R.id.fullscreen_content_controls_frame)
        val inflater = LayoutInflater.from(activity)

        // The VOD controls are built whenever the frame exists, but the live controls only in
        // channel mode, so compactControls stays null for VOD.
        controls = controlsFrame?.let { ControlsBinding(inflater.inflate(R.layout.playback_vod_controls, it, false)) }
        if (videoMode == VideoMode.CHANNEL) {
            compactControls = controlsFrame?.let { ControlsBinding(inflater.inflate(R.layout.playback_live_controls, it, false)) }
        }
        controls?.let { controlsFrame?.addView(it.root) }
        compactControls?.let { controlsFrame?.addView(it.root) }
        topControls = controls?.root
        // In channel mode the live controls are the bottom bar; in VOD the single set of controls
        // serves as both top and bottom.
        bottomControls = compactControls?.root ?: controls?.root
        mvProgressBarGroup = controls?.root?.findViewById(R.id.progress_bar_group) ?: View(activity)

        surfaceView = SurfaceView(activity)
        activity.findViewById<FrameLayout>(R.id.video_frame_container)?.addView(
            surfaceView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        mMediaPlayer = PlayerDefinition(getKoin().scopeRegistry.rootScope, playbackDependencyFactory(this, 0) as ParametersHolder)
        mMediaPlayer?.setupSurfaceView()

        // The UI hider is anchored on the controls frame, or on the surface when the frame is
        // missing.
        val anchor: View = controlsFrame ?: surfaceView
        systemUiHider = SystemUiHider.getInstance(activity, anchor).also {
            it.setup()
            it.setOnVisibilityChangeListener(InitDelayedHideListener(this, anchor))
        }
        overlayView?.setOnClickListener(PlaybackControllerClickListener(this, 0))
        overlayView?.setOnTouchListener(mDelayHideTouchListener)

        // The play/pause button flips the paused state and calls play only when the result is
        // unpaused; play itself also needs a prepared player.
        controls?.let { c ->
            c.getIvPlayPause()?.setOnClickListener { sessionViewModel.setPaused(!sessionViewModel.isPaused()); if (!sessionViewModel.isPaused()) play() }
            c.timeShiftButton?.setOnClickListener(PlaybackControllerClickListener(this, 2))
            c.root.findViewById<View>(R.id.step_forward)?.setOnClickListener { stepSeek(SEEK_STEP_MS) }
            c.root.findViewById<View>(R.id.step_backward)?.setOnClickListener { stepSeek(-SEEK_STEP_MS) }
        }
        compactControls?.timeShiftButton?.setOnClickListener(PlaybackControllerClickListener(this, 1))
        initAssetLayouts()

        // The collectors run in the activity's lifecycleScope, which cancels them when the
        // activity is destroyed. Channel mode follows time shift state; VOD follows the program,
        // the paused state and the positions.
        val scope = activity.lifecycleScope
        scope.launch { collectPlaybackDebounce(this@LanroviaPlaybackController) }
        scope.launch { collectSubtitleAssetVisibility() }
        scope.launch { collectDurationStateFlow() }
        if (videoMode == VideoMode.CHANNEL) {
            scope.launch { timeShiftActiveCollector(this) }
            scope.launch { compactControls?.collectHasTimeShiftState() }
            scope.launch { controls?.collectHasTimeShiftState() }
        } else {
            scope.launch { controls?.collectProgramState(sessionViewModel.currentProgramStateFlow) }
            scope.launch { controls?.collectIsPausedState() }
            scope.launch { setupProgressCollector(false) }
        }
    }

    /** VOD: plays the session in the extras. Channel: opens the channel named by "stream_id". */
    fun setupMedia(extras: Bundle?) {
        // A missing bundle counts as empty, so channel mode then falls back to the first channel.
        val bundle = extras ?: Bundle()
        if (videoMode == VideoMode.VOD) {
            hidePlaceholder()
            sessionViewModel.setBundle(bundle)
            sessionViewModel.currentMedia = null
            startPlayback()
        } else {
            // An unknown or missing stream_id falls back to the first channel. With an empty list
            // nothing plays and only a warning is logged.
            val channel: ChannelMedia? = channelMediaRepository.getChannelById(bundle.getString("stream_id"))
                ?: channelMediaRepository.channelMediaList.firstOrNull()
            if (channel != null) openMedia(channel) else Log.w(TAG, "No channel to play")
        }
    }

    /**
     * Starts the channel asynchronously in lifecycleScope and passes uriCheck through to
     * startChannelPlayback.
     */
    fun openMedia(channel: ChannelMedia, uriCheck: Boolean = false) {
        activity.lifecycleScope.launch { startChannelPlayback(channel, uriCheck) }
    }

    fun checkChannelAccess(channel: ChannelMedia): Boolean = channelAccessDelegate.shouldOpenChannel(channel)

    /** The full channel resource; the given (or current) channel when it cannot be loaded. */
    suspend fun fetchChannel(channel: ChannelMedia?): ChannelMedia {
        // With a null argument the current media must be a ChannelMedia, or this cast throws.
        val base = channel ?: sessionViewModel.currentMedia as ChannelMedia
        // Without a resource link, no request is made.
        val href = base.resourceLink?.href ?: return base
        val data = HalAPI.getHal(href)
        appViewModel.checkOK(data)
        val fetched = data.responseRR?.let {
            HalObjectInstantiator.getObjectFromReadableRepresentation(it) as ChannelMedia?
        }
        // A response without a representation, or one that yields no channel, leaves the base
        // channel.
        return fetched ?: base
    }

    /** Creates the session for the current media, then plays it. */
    fun startLocalPlayback() {
        // Does nothing without current media; startMediaSession runs in lifecycleScope.
        val media = sessionViewModel.currentMedia ?: return
        activity.lifecycleScope.launch { startMediaSession(this, media) }
    }

    /** Plays the session's playback link (with its DRM and language headers), from its bookmark. */
    fun startPlayback() {
        // For any location other than LOCAL, the media goes to the remote device instead of the
        // local player.
        if (playbackStarter.getPlaybackLocation(sessionViewModel.currentMedia) != PlaybackStarterDelegateBase.PlaybackLocation.LOCAL) {
            updatePlaybackSessionRemote()
            return
        }
        val link = sessionViewModel.playbackLink
        if (link == null) {
            Log.w(TAG, "Nothing to play: no playback link")
            hideLoadingIndicator()
            return
        }
        val player = mMediaPlayer ?: return
        // The flags are reset so that play and pause wait for the new stream's onPrepared.
        prepared = false
        suspended = false
        errorMessage = null
        setMessage(null)
        activity.findViewById<View>(R.id.loading_indicator)?.visibility = View.VISIBLE
        player.setVideoURI(Uri.parse(link.href), sessionViewModel.sessionConstraints.headerMap)
        // A bookmark of 0 or less starts from the beginning; a bookmark of 125000 seeks to 2:05.
        val bookmark = sessionViewModel.getBookmarkPosition()
        if (bookmark > 0) player.seekTo(bookmark)
        // The lock is acquired only when it is not already held; suspend releases it.
        wifiLock?.takeIf { !it.isHeld }?.acquire()
    }

    fun stopPlayback() {
        // The position loop is cancelled together with the player, so the stopped stream writes no
        // more positions.
        positionJob?.cancel()
        prepared = false
        mMediaPlayer?.stopPlayback()
    }

    fun play() {
        // Starts only a prepared player that isn't already playing.
        if (prepared) mMediaPlayer?.takeIf { !it.isPlaying() }?.start()
    }

    fun pause() {
        if (prepared) mMediaPlayer?.pause()
    }

    /**
     * Builds the stream again from the session's link and bookmark, through startPlayback.
     */
    fun resumePlayback() {
        startPlayback()
    }

    /** Back to the live broadcast of the current channel with a new session. */
    fun goLive() {
        (sessionViewModel.currentMedia as? ChannelMedia)?.let {
            // Does nothing unless the current media is a channel. The old stream stops before a
            // new session is opened.
            stopPlayback()
            openMedia(it)
        }
    }

    /** Seeks within the limits of the session (no skipping past the furthest point when forbidden). */
    fun seek(position: Int) {
        // Example with limits 0..60000: if validSeekTarget rejects 75000, the seek goes to 60000,
        // and a rejected -500 goes to 0. An accepted target is used as it is.
        val limits = sessionViewModel.getSeekLimits()
        val target = when {
            limits.validSeekTarget(position) -> position
            position < limits.mMinPos -> limits.mMinPos
            else -> limits.mMaxPos
        }
        mMediaPlayer?.seekTo(target)
    }

    private fun stepSeek(step: Int) {
        // Presses within 500 ms of each other post seekTask once: three forward presses add 90000
        // to seekOffset, and seekTask runs 500 ms after the last press.
        seekOffset += step
        mUpdateProgramHandler.removeCallbacks(seekTask)
        mUpdateProgramHandler.postDelayed(seekTask, 500)
    }

    /**
     * A timeout of 0, as onCompletion uses, shows the controls without a hide. With
     * autoHideEnabled false, the controls also stay up.
     */
    fun show(timeout: Int) {
        systemUiHider?.show()
        if (timeout > 0 && autoHideEnabled) scheduleHide(timeout)
    }

    fun hide() {
        cancelHide()
        systemUiHider?.hide()
    }

    /**
     * Posting again replaces any pending hide, so the delay always counts from the latest call.
     */
    fun scheduleHide(delayMs: Int) {
        mUpdateProgramHandler.removeCallbacks(hideTask)
        mUpdateProgramHandler.postDelayed(hideTask, delayMs.toLong())
    }

    fun cancelHide() {
        mUpdateProgramHandler.removeCallbacks(hideTask)
    }

    fun startSecTimer() {
        // Returns early while a timer runs, so there is at most one. The timer runs SecTimerTask
        // at once and then every second on a daemon thread.
        if (secTimer != null) return
        secTimer = Timer("SecTimer", true).also { it.scheduleAtFixedRate(SecTimerTask(this), 0L, 1000L) }
    }

    fun stopSecTimer() {
        secTimer?.cancel()
        // A cancelled Timer cannot be reused, so the field is cleared and startSecTimer builds a
        // new one.
        secTimer = null
    }

    /** Refreshes the clock-driven parts of the controls. */
    fun updateUi() {
        // Either set of controls may be null; in VOD only the seek bar end is refreshed.
        compactControls?.updateChannelData()
        controls?.updateSeekBarStop()
    }

    /**
     * Hides both track buttons until onPrepared of the new media reports its tracks.
     */
    fun onMediaChanged() {
        audioAssetVisibility.value = false
        subtitleAssetVisibility.value = false
    }

    fun hidePlaceholder() {
        activity.findViewById<View>(R.id.iv_placeholder)?.visibility = View.GONE
    }

    fun hideLoadingIndicator() {
        activity.findViewById<View>(R.id.loading_indicator)?.visibility = View.GONE
        activity.findViewById<View>(R.id.buffering_indicator)?.visibility = View.GONE
    }

    /** Playback moved to another device: the remote device gets the current media. */
    fun updatePlaybackSessionRemote() {
        // There is nothing to hand over without current media. The playback session for the remote
        // device is created in lifecycleScope.
        val media = sessionViewModel.currentMedia ?: return
        activity.lifecycleScope.launch {
            playbackStarter.createPlaybackIntent(media, R.id.async_task_create_playback_session)
        }
    }

    /** Seek bar and channel progress: session position when live, program offset in time shift. */
    suspend fun setupProgressCollector(isTimeShiftActive: Boolean) {
        val scope = activity.lifecycleScope
        // The channel progress bar is fed only for a live channel, in its own coroutine, so it
        // runs alongside collectPositions.
        if (!isTimeShiftActive && videoMode == VideoMode.CHANNEL) {
            scope.launch { progressPercentFlow(sessionViewModel, ChannelProgressCollector(this@LanroviaPlaybackController)) }
        }
        // The flag is false only in channel mode with time shift active and a recording in use;
        // VOD and live give true.
        collectPositions(videoMode == VideoMode.VOD || !isTimeShiftActive || !sessionViewModel.isTimeShiftUsingRecordingStateFlow.value)
    }

    /** The time shift recording is known: its session replaces the live one, at the paused point. */
    fun playTimeShiftRecording() {
        // Does nothing unless the time shift program is a recording.
        val recording = sessionViewModel.timeShiftProgramStateFlow.value as? RecordingProgramMedia ?: return
        activity.lifecycleScope.launch {
            // The start-over delta is taken while the live session is still current, before it is
            // stopped and expired.
            val delta = sessionViewModel.calculateStartOverDelta()
            stopPlayback()
            sessionViewModel.expireSession()
            // The link is cleared so that startPlayback reads the new session's link; if the new
            // session sets none, startPlayback logs and returns.
            sessionViewModel.playbackLink = null
            sessionViewModel.createMediaSession(recording)
            // Skips playback if the scope was cancelled while the session was being created.
            if (isActive) {
                startPlayback()
                // This seek comes after startPlayback's own bookmark seek, so the paused point is
                // the last target.
                delta?.let { mMediaPlayer?.seekTo(it.toInt()) }
            }
        }
    }

    fun localizedAssetToTitle(asset: LocalizedAsset): String = asset.getTitle()

    fun setOrientation(orientation: Int) {
        scaleVideoView()
    }

    fun scaleVideoView() {
        mMediaPlayer?.scaleVideoView()
    }

    fun onStart() {
        show(3000)
    }

    fun onResume() {
        // Only a stream that suspend let go is restarted.
        if (suspended) startPlayback()
    }

    /** The screen is hidden: the player lets go of the stream; onResume starts it again. */
    fun suspend() {
        // The loop, the timer and the pending hide stop first. prepared false keeps play and pause
        // away from the suspended player.
        positionJob?.cancel()
        stopSecTimer()
        cancelHide()
        prepared = false
        suspended = true
        mMediaPlayer?.suspend()
        wifiLock?.takeIf { it.isHeld }?.release()
    }

    /** The screen is gone: the session is expired and the player released. */
    fun destroy() {
        // Removes every pending task and runnable, so none of them runs against the released
        // player.
        mUpdateProgramHandler.removeCallbacksAndMessages(null)
        sessionViewModel.expireSession()
        mMediaPlayer?.let {
            it.release(true)
            it.destroy()
        }
        mMediaPlayer = null
    }

    /**
     * Every key, handled or not, ends with the controls shown for three seconds.
     */
    fun onKeyDown(keyCode: Int) {
        when (keyCode) {
            KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> {
                sessionViewModel.setPaused(!sessionViewModel.isPaused())
                if (!sessionViewModel.isPaused()) play()
            }
            KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD -> stepSeek(SEEK_STEP_MS)
            KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_MEDIA_REWIND -> stepSeek(-SEEK_STEP_MS)
            KeyEvent.KEYCODE_CHANNEL_UP, KeyEvent.KEYCODE_DPAD_UP -> zap(1)
            KeyEvent.KEYCODE_CHANNEL_DOWN, KeyEvent.KEYCODE_DPAD_DOWN -> zap(-1)
        }
        show(3000)
    }

    /** Opens the next (or previous) channel of the channel list. */
    private fun zap(step: Int) {
        // Zapping applies only to channel mode and a non-empty channel list.
        if (videoMode != VideoMode.CHANNEL) return
        val channels = channelMediaRepository.channelMediaList
        if (channels.isEmpty()) return
        // indexOfFirst gives -1 when the current channel is not in the list, so a step of 1 opens
        // the first channel.
        val current = channels.indexOfFirst { it.channelId == (sessionViewModel.currentMedia as? ChannelMedia)?.channelId }
        // floorMod wraps both ways: with 5 channels, up from index 4 gives 0 and down from index 0
        // gives 4.
        openMedia(channels[Math.floorMod(current + step, channels.size)])
    }

    /**
     * null hides the message view, and any text shows it.
     */
    private fun setMessage(text: String?) {
        activity.findViewById<TextView>(R.id.channel_message)?.let {
            it.text = text ?: ""
            it.visibility = if (text == null) View.GONE else View.VISIBLE
        }
    }

    /**
     * Acts only when the media now plays elsewhere: the local stream is suspended before the
     * remote session is created.
     */
    private fun handOverToRemote() {
        if (playbackStarter.getPlaybackLocation(sessionViewModel.currentMedia) != PlaybackStarterDelegateBase.PlaybackLocation.LOCAL) {
            suspend()
            updatePlaybackSessionRemote()
        }
    }

    /**
     * Resumes local playback only if a hand-over had suspended it.
     */
    private fun takeBackFromRemote() {
        if (suspended) startPlayback()
    }

    // ---- player events ----

    override fun onPrepared() {
        // The player starts, or stays paused, according to the session's paused state.
        prepared = true
        hideLoadingIndicator()
        if (sessionViewModel.isPaused()) mMediaPlayer?.pause() else mMediaPlayer?.start()
        val player = mMediaPlayer
        // A track button shows only with at least two tracks, so a single audio track hides it.
        audioAssetVisibility.value = (player?.getAudioTrackCapability()?.availableAudioTracks?.size ?: 0) > 1
        subtitleAssetVisibility.value = (player?.getSubtitleCapability()?.availableSubtitleTracks?.size ?: 0) > 1
        // The old loop is cancelled first, so only one loop writes positions.
        positionJob?.cancel()
        positionJob = activity.lifecycleScope.launch {
            // The position drives the seek bar, the time shift clock and the session extension.
            while (isActive) {
                mMediaPlayer?.let {
                    // Negative positions are skipped; the duration is recomputed on every tick.
                    if (prepared && it.getCurrentPosition() >= 0) sessionViewModel.setPosition(it.getCurrentPosition())
                    sessionViewModel.calculateDuration(it)
                }
                delay(1000L)
            }
        }
    }

    /**
     * Marks the session paused and shows the controls with no auto-hide.
     */
    override fun onCompletion() {
        positionJob?.cancel()
        sessionViewModel.setPaused(true)
        show(0)
    }

    /**
     * Kept for the next onError, which logs it and shows it with DRM errors.
     */
    override fun setErrorMessage(error: String?) {
        errorMessage = error
    }

    /** DRM errors go through the app's provisioning; other errors retry once after a pause. */
    override fun onError(what: Int, extra: Int): Boolean {
        Log.w(TAG, "Playback error $what/$extra: $errorMessage")
        prepared = false
        hideLoadingIndicator()
        positionJob?.cancel()
        val text = StringService.getText(activity, R.string.general_unavailable)
        when (what) {
            // DRM errors show the stored text and run autoProvision in lifecycleScope; no retry
            // task is posted.
            LanroviaMediaPlayer.MEDIA_DRM_ERROR, LanroviaMediaPlayer.MEDIA_DRM_REQUIRE_RELOGIN -> {
                setMessage("$text\n${errorMessage ?: ""}".trim())
                activity.lifecycleScope.launch {
                    autoProvision()
                }
            }
            else -> {
                setMessage(text.toString())
                // Any pending retry is removed. Only MEDIA_ERROR_IO posts resumeTask again, 5 s
                // later; other errors only show the message.
                mUpdateProgramHandler.removeCallbacks(resumeTask)
                if (what == LanroviaMediaPlayer.MEDIA_ERROR_IO) mUpdateProgramHandler.postDelayed(resumeTask, 5000L)
            }
        }
        return true
    }

    override fun onInfo(what: Int, extra: Int): Boolean {
        // Only the rendering start hides the loading indicators.
        if (what == LanroviaMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) hideLoadingIndicator()
        return false
    }

    override fun onBufferingUpdate(percent: Int) {
        // Below 100 percent the buffering indicator shows; at 100 it hides.
        activity.findViewById<View>(R.id.buffering_indicator)?.visibility = if (percent < 100) View.VISIBLE else View.GONE
    }

    override fun onSeekComplete() {
        hideLoadingIndicator()
    }

    // ---- audio and subtitle choice ----

    inner class LanguageDelegate {
        /**
         * Wires the audio button in both sets of controls; listOfNotNull skips the set that is
         * absent in VOD.
         */
        fun initAudioAssetFeatureLayout() {
            listOfNotNull(controls, compactControls).forEach { c ->
                c.getBtnAudioAsset()?.setOnClickListener { showAudioChoices() }
            }
        }

        private fun showAudioChoices() {
            val capability = mMediaPlayer?.getAudioTrackCapability() ?: return
            val tracks = capability.availableAudioTracks
            // The current track is checked by its index. If it is not in the list, the index is -1
            // and no item is checked.
            AlertDialog.Builder(activity)
                .setSingleChoiceItems(LanguageChoicesAdapter(tracks, this@LanroviaPlaybackController, activity),
                    tracks.indexOf(capability.currentAudioTrack),
                    DialogClickListener(1, capability, this@LanroviaPlaybackController))
                .show()
        }
    }

    inner class SubtitleDelegate {
        /**
         * Wires the subtitle button in both sets, skipping a null set, as the audio button is
         * wired.
         */
        fun initSubtitleFeatureLayout() {
            listOfNotNull(controls, compactControls).forEach { c ->
                c.getBtnSubtitleAsset()?.setOnClickListener { showSubtitleChoices() }
            }
        }

        private fun showSubtitleChoices() {
            val capability = mMediaPlayer?.getSubtitleCapability() ?: return
            // As with audio, a current track missing from the list gives index -1, and then no
            // item is checked.
            val tracks = capability.availableSubtitleTracks
            AlertDialog.Builder(activity)
                .setSingleChoiceItems(SubtitleChoicesAdapter(tracks, this@LanroviaPlaybackController, activity),
                    tracks.indexOf(capability.currentSubtitleTrack),
                    DialogClickListener(2, capability, this@LanroviaPlaybackController))
                .show()
        }
    }

    /**
     * One set of controls: the VOD/time shift controls (playback_vod_controls) or the live
     * controls (playback_live_controls).
     */
    inner class ControlsBinding(val root: View) {
        /**
         * Whichever of iv_pause_live or iv_live the inflated layout has; null when it has neither.
         */
        @JvmField
        val timeShiftButton: View? = root.findViewById(R.id.iv_pause_live) ?: root.findViewById(R.id.iv_live)
        @JvmField
        val timeShiftLabel: View? = null
        /**
         * Falls back to a detached TextView, so the property is non-null even when the layout
         * lacks the view.
         */
        val startTimeView: TextView = root.findViewById(R.id.tv_program_start) ?: TextView(activity)
        val channelNameView: TextView? = root.findViewById(R.id.tv_current_channel)
        val descriptionView: TextView = root.findViewById(R.id.tv_current_program_detail) ?: TextView(activity)
        private val titleView: TextView? = root.findViewById(R.id.tv_current_program_title)
        private val stopTimeView: TextView? = root.findViewById(R.id.tv_program_stop)
        private val seekBar: SeekBar? = root.findViewById(R.id.seek_bar)
        private val progressBar: ProgressBar? = root.findViewById(R.id.progress_bar)

        init {
            seekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                // Only user drags keep the controls up for three more seconds; progress set from
                // code does not.
                override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
                    if (fromUser) show(3000)
                }

                // The hide is cancelled while dragging, and the seek happens on release, clamped
                // by seek.
                override fun onStartTrackingTouch(bar: SeekBar) = cancelHide()

                override fun onStopTrackingTouch(bar: SeekBar) = seek(bar.progress)
            })
            // Touches on the controls also go through the delay-hide listener.
            root.setOnTouchListener(mDelayHideTouchListener)
        }

        fun getBtnAudioAsset(): View? = root.findViewById(R.id.btAudioAsset)

        fun getBtnSubtitleAsset(): View? = root.findViewById(R.id.btSubtitleAsset)

        fun getIvPlayPause(): ImageView? = root.findViewById(R.id.iv_play_pause)

        fun setVideoTitle(title: String?) {
            titleView?.text = title ?: ""
        }

        fun setDescription(description: String?) {
            descriptionView.text = description ?: ""
        }

        fun setChannelName(name: String?) {
            channelNameView?.text = name ?: ""
        }

        fun updateSeekBar(progress: Int) {
            seekBar?.progress = progress
        }

        /**
         * The duration is in ms and is also the seek bar max. formatElapsedTime takes seconds, so
         * 5400000 ms shows as 1:30:00.
         */
        fun updateSeekBarStop() {
            val duration = sessionViewModel.mediaDurationStateFlow.value
            seekBar?.max = duration
            stopTimeView?.text = DateUtils.formatElapsedTime(duration / 1000L)
        }

        fun updateChannelProgressBar(percent: Int) {
            progressBar?.progress = percent
        }

        fun updateChannelData() {
            // Acts only for channel media; the name goes to both channel views the layout may
            // have.
            val channel = sessionViewModel.currentMedia as? ChannelMedia ?: return
            setChannelName(channel.title)
            root.findViewById<TextView>(R.id.channel_name)?.text = channel.title
        }

        /**
         * These collectors suspend while collecting, so initViews launches each in its own
         * coroutine.
         */
        suspend fun collectHasTimeShiftState() {
            sessionViewModel.getHasTimeShiftStateFlow().collect(TimeShiftVisibilityCollector(this, this@LanroviaPlaybackController))
        }

        suspend fun collectIsPausedState() {
            sessionViewModel.isPausedStateFlow().collect(PlayPauseStateCollector(this, this@LanroviaPlaybackController))
        }

        suspend fun collectProgramState(programState: StateFlow<Media?>) {
            programState.collect(MediaInfoCollector(this, this@LanroviaPlaybackController))
        }
    }
}
