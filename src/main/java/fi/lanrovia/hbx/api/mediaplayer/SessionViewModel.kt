/*
 * Holds the state of one playback session for a media player: the current media and its program,
 * the playback position and pause state, time-shift mode, language choices, and the server session
 * with its constraints. The player pushes position, pause and duration through setters. StateFlows
 * and derived flows feed the UI, and positionTimeBaseFlow turns the player position into a
 * wall-clock time that also keeps the time-shift program current. A session comes from setBundle
 * or createMediaSession. Bundle and position updates may re-arm a timer chain that extends the
 * session shortly before its end, and expireSession sends the expire form and clears the session.
 */
package fi.lanrovia.hbx.api.mediaplayer

import android.app.Application
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.gms.cast.MediaInfo
import fi.lanrovia.hbx.api.app.AppViewModel
import fi.lanrovia.hbx.api.cast.mapToMediaInfo
import fi.lanrovia.hbx.api.hal.data.EPGService
import fi.lanrovia.hbx.api.mediaplayer.datastructures.SeekLimits
import fi.lanrovia.hbx.mediaplayer.LanroviaMediaPlayer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.retry
import kotlinx.coroutines.flow.sample
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import org.koin.android.ext.android.inject
import org.koin.core.component.KoinComponent
import tv.lanrovia.hyper.api.client.APIState
import tv.lanrovia.hyper.api.client.HalAPI
import tv.lanrovia.hyper.api.client.representation.Link
import tv.lanrovia.hyper.api.model.common.CastableMedia
import tv.lanrovia.hyper.api.model.common.isAfter
import tv.lanrovia.hyper.api.model.common.isBefore
import tv.lanrovia.hyper.api.model.common.totalSeconds
import tv.lanrovia.hyper.api.model.xrtv.ChannelMedia
import tv.lanrovia.hyper.api.model.xrtv.Media
import tv.lanrovia.hyper.api.model.xrtv.PlaybackSession
import tv.lanrovia.hyper.api.model.xrtv.ProgramMedia
import tv.lanrovia.hyper.api.model.xrtv.RecordingProgramMedia
import tv.lanrovia.hyper.api.model.xrtv.VodMedia
import tv.lanrovia.hyper.api.model.xrtv.forms.SessionCreateForm
import tv.lanrovia.hyper.api.model.xrtv.forms.SessionForm
import tv.lanrovia.hyper.api.repositories.DeviceRepository
import java.util.Timer
import java.util.TimerTask
import kotlin.math.abs
import kotlin.math.max
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds

class SessionViewModel(application: Application) : AndroidViewModel(application), KoinComponent  {

    companion object {
        val TAG: String = SessionViewModel::class.java.simpleName

        /**
         * Shared default constraints, used until a bundle or a created session supplies real ones;
         * expireSession resets to a fresh instance instead of this one.
         */
        val emptySessionConstraints = SessionConstraints()
        const val TIME_SHIFT_LONG_PLAYLIST_DURATION_THRESHOLD_MS: Int = 1000 * 60 * 3
    }

    /**
     * Non-daemon timer for the three-minute session end check; it is replaced each time the
     * extender re-arms and is touched under the view model's lock.
     */
    private var endCheckTimer: Timer? = null
    /**
     * Job loading the current program of a ChannelMedia; it is cancelled whenever currentMedia
     * changes, so a slow EPG load cannot overwrite the newer media's program.
     */
    private var mediaJob: Job? = null
    var sessionConstraints = emptySessionConstraints
    private var mediaInfo: MediaInfo? = null

    private val appViewModel: AppViewModel by getApplication<Application>().inject()
    private val deviceRepository: DeviceRepository by getApplication<Application>().inject()

    private var playbackSession: PlaybackSession? = null
    /**
     * Setting this drives currentProgramState. A ChannelMedia resolves its program for now through
     * the EPG in a coroutine, so the state keeps its old value until that completes. Any other
     * media, or null, is published directly.
     */
    var currentMedia: Media? = null
        set(media) {
            field = media
            mediaJob?.cancel("Switching media")

            if (media is ChannelMedia) {
                mediaJob = viewModelScope.launch {
                    currentProgramState.value =
                        loadProgramViaEPGService(media, Clock.System.now().toEpochMilliseconds())
                }
            }else {
                currentProgramState.value = media
            }

            // Null media clears the time-shift flag.
            hasTimeShiftState.value = media?.hasTimeShift ?: false
        }

    private var sessionExtendJob: Job? = null

    /**
     * Furthest position reported through setPosition, in milliseconds; getSeekLimits caps forward
     * seeks to it when skipping forward is not allowed.
     */
    private var maxPosition: Int = 0

    private var selectedAudioLanguage: String? = null
    private var selectedSubtitleLanguage: String? = null

    private val isPausedState = MutableStateFlow(false)
    private val hasTimeShiftState = MutableStateFlow(false)
    private val timeShiftActiveState = MutableStateFlow(false)

    private val timeShiftUsingRecordingState = MutableStateFlow(true)
    private val timeShiftProgramState = MutableStateFlow<ProgramMedia?>(null)

    private val currentProgramState = MutableStateFlow<Media?>(null)
    /**
     * Duration shown to the user, in milliseconds, set by calculateDuration; it may come from
     * program metadata instead of the player.
     */
    private val mediaDurationState = MutableStateFlow(0)
    /**
     * Raw duration last reported by the player; it is used as the live edge in long playlist time
     * shift.
     */
    private val playerDurationState = MutableStateFlow(0)
    private val positionState = MutableStateFlow(0)

    private val playerDurationStateFlow = playerDurationState.asStateFlow()
    private val positionStateFlow = positionState.asStateFlow()

    val currentProgramStateFlow = currentProgramState.asStateFlow()
    val timeShiftProgramStateFlow = timeShiftProgramState.asStateFlow()
    val mediaDurationStateFlow = mediaDurationState.asStateFlow()

    /** The program of the current channel, as its channel reports it. */
    val programMedia: MutableStateFlow<Media?>
        get() = currentProgramState
    private val isPausedStateFlow = isPausedState.asStateFlow()
    private val hasTimeShiftStateFlow = hasTimeShiftState.asStateFlow()
    private val timeShiftActiveStateFlow = timeShiftActiveState.asStateFlow()
    private val timeShiftUsingRecordingStateFlow = timeShiftUsingRecordingState.asStateFlow()

    /**
     * An explicitly set link wins. When it is null, the getter falls back to the playback
     * session's URI, so assigning null restores that fallback rather than clearing the link.
     */
    var playbackLink: Link? = null
        get() = field ?: playbackSession?.playbackUri

    fun getBookmarkPosition(): Int {
        return sessionConstraints.position
    }

    fun getHasTimeShiftStateFlow(): StateFlow<Boolean> {
        return hasTimeShiftStateFlow
    }

    fun getMediaInfo(): MediaInfo? {
        return mediaInfo
    }

    val playerProgress: Int
        get() = positionStateFlow.value

    /**
     * Emits the latest position at most once per second and drops repeats, so a paused player
     * emits nothing new.
     */
    @OptIn(FlowPreview::class)
    val positionFlow: Flow<Int>
        get() = positionStateFlow
            .sample(1000L)
            .distinctUntilChanged()

    /**
     * Each access builds a new flow with its own lastTime, so separate collectors smooth
     * independently. The first sample always passes unsmoothed because lastTime starts at zero.
     */
    @OptIn(FlowPreview::class)
    val positionTimeBaseFlow: Flow<Long> get() {
        var lastTime = 0L
        return positionStateFlow
            .sample(1000L)
            .flowOn(Dispatchers.Default)
            .mapNotNull { time ->
                createProgressAndDurationUntilLivePair()?.let { Pair(time, it) }
                    ?: run { updateTimeShiftProgram(Clock.System.now().toEpochMilliseconds()); null }
            }
            .mapNotNull {
                // Converts the player position to epoch milliseconds. With a recording, the offset
                // is now minus program start, which gives start plus position: start S and
                // position 60000 yield S + 60000. In long playlist mode the offset is the player
                // duration, which gives now minus the distance from the live edge.
                var timeS = it.first + (Clock.System.now().toEpochMilliseconds() - it.second)
                val diff = abs(lastTime - timeS)

                // Smooth small jumps so the reported time advances steadily
                if (diff <= 15000L) {
                    // A jump between 10 and 15 seconds is averaged with the previous time: last
                    // 100000 and new 112000 give 106000. Larger jumps, such as seeks, are taken as
                    // they are.
                    if (diff > 10000L) {
                        timeS = (lastTime + timeS) / 2
                    } else {
                        // Within 10 seconds, the time advances by exactly one second per sample,
                        // or stays put while paused, which hides jitter between the position and
                        // the clock.
                        timeS = if(isPaused()) lastTime else lastTime + 1000
                    }
                }
                lastTime = timeS
                lastTime
            }
            .onEach {
                // Keeps timeShiftProgramState on the program airing at the reported time, so
                // passing a program boundary switches the program.
                updateTimeShiftProgram(it)
            }
            .distinctUntilChanged()
    }

    /**
     * Percent of the time-shift program elapsed at the smoothed time: start 0, length 3600000 and
     * time 900000 give 25. Samples are skipped while no program is known or its length is not
     * positive, and the result is not clamped to 0..100.
     */
    fun getProgramProgressPercentFlow(): Flow<Int> {
        return flow {
            positionTimeBaseFlow.collect { time ->
                val program = timeShiftProgramStateFlow.value ?: return@collect
                val start = program.mStartTime.toEpochMilliseconds()
                val length = program.mStopTime.toEpochMilliseconds() - start
                if (length > 0) {
                    emit(((time - start) * 100 / length).toInt())
                }
            }
        }.distinctUntilChanged()
    }

    /**
     * The selected audio language comes first, then the session's preferred audio languages.
     * Duplicates are kept, and missing parts are left out.
     */
    fun getPreferredAudioList(): List<String> {
        return listOfNotNull(
            listOfNotNull(selectedAudioLanguage),
            sessionConstraints.preferredLanguages?.audio
        ).flatten()
    }

    /**
     * The session's subtitle preferences apply only when they enable subtitles; otherwise only an
     * explicit selection is returned, possibly as an empty list.
     */
    fun getPreferredSubtitleList(): List<String> {
        val preferredLanguages = sessionConstraints.preferredLanguages

        return if (preferredLanguages?.subtitlesEnabled == true) {
            listOfNotNull(
                listOfNotNull(selectedSubtitleLanguage),
                sessionConstraints.preferredLanguages?.subtitles
            ).flatten()
        } else {
            listOfNotNull(selectedSubtitleLanguage)
        }
    }

    /**
     * Starts from the media duration with the end reachable. Without forward skipping, the maximum
     * becomes the furthest point played: duration 3600000, maxPosition 120000 and progress 90000
     * give 120000, not at the end. In long playlist time shift the maximum is the player duration,
     * and it counts as the end only when the program is no longer on air.
     */
    fun getSeekLimits(): SeekLimits {
        val seekLimits = SeekLimits(0, 0, true)

        seekLimits.mMaxPos = mediaDurationStateFlow.value

        if (!sessionConstraints.skipForwardAllowed) {
            val furthestPosition = max(maxPosition, playerProgress)
            if (furthestPosition < seekLimits.mMaxPos) {
                seekLimits.mMaxIsEnd = false
                seekLimits.mMaxPos = furthestPosition
            }
        } else if (isLongPlaylistTimeShiftMode()) {
            seekLimits.mMaxPos = playerDurationStateFlow.value
            timeShiftProgramStateFlow.value?.let { seekLimits.mMaxIsEnd = !it.isOnAir }
        }

        return seekLimits
    }

    fun getSelectedAudioLanguage(): String? {
        return selectedAudioLanguage
    }

    fun getSelectedSubtitleLanguage(): String? {
        return selectedSubtitleLanguage
    }

    fun isLongPlaylistTimeShiftMode(): Boolean {
        return timeShiftActiveStateFlow.value && !timeShiftUsingRecordingStateFlow.value
    }

    fun isPaused(): Boolean {
        return isPausedState.value
    }

    fun isPausedStateFlow(): StateFlow<Boolean> {
        return isPausedStateFlow
    }

    val isTimeShiftActiveStateFlow: StateFlow<Boolean>
        get() = timeShiftActiveStateFlow

    val isTimeShiftUsingRecordingStateFlow: StateFlow<Boolean>
        get() = timeShiftUsingRecordingStateFlow

    /**
     * Applies the launch extras, and a null bundle changes nothing. stream_uri may be a String,
     * wrapped in a Link, or a Link; any other value sets playbackLink to null, which leaves the
     * session URI fallback. Constraints are replaced only when their bundle is present, and the
     * session extender is then re-armed with them.
     */
    fun setBundle(bundle: Bundle?) {

        bundle?.let {

            val streamUri = it.get("stream_uri")

            playbackLink = when (streamUri) {
                is String -> { Link(null, streamUri) }
                is Link -> streamUri
                else -> null
            }
            mediaInfo = it.getParcelable("media_info_bundle")
            it.getBundle("session_constraint_json")?.let { bundle ->
                sessionConstraints = SessionConstraints.fromBundle(bundle)
            }
            resetSessionExtender(viewModelScope)
        }
    }

    /**
     * Builds cast MediaInfo only for castable media with a cast href, and only while some playback
     * link, explicit or from the session, exists; otherwise the previous mediaInfo stays.
     */
    fun setCastableMediaInfo(media: Media?) {
        if (media is CastableMedia && playbackLink != null) {
            media.castHref?.let { castHref ->
                mediaInfo = media.mapToMediaInfo(getApplication(), castHref, null)
            }
        }
    }

    fun setMediaInfo(mediaInfo: MediaInfo?) {
        this@SessionViewModel.mediaInfo = mediaInfo
    }

    fun setPaused(value: Boolean) {
        this@SessionViewModel.isPausedState.value = value
    }

    /**
     * Called with each player position. It also raises the high-water mark and re-arms the session
     * extender, which returns at once while an extension is running.
     */
    fun setPosition(value: Int) {
        positionState.value = value
        if (value > maxPosition) {
            maxPosition = value
        }
        resetSessionExtender(viewModelScope)
    }

    /**
     * A null language clears the selection without storing anything.
     */
    fun setSelectedAudioLanguage(language: String?) {
        selectedAudioLanguage = language
        // The choice is also stored as this device's preferred audio language.
        language?.let {
            viewModelScope.launch {
                // The repository loads the device when first used; the edit form comes with it.
                withTimeoutOrNull(10.seconds) { deviceRepository.propertiesStateFlow.first { p -> p.isNotEmpty() } }
                // The store runs even when the wait times out after ten seconds, because
                // withTimeoutOrNull then just returns null.
                deviceRepository.storePreferredAudio(it, 0)
            }
        }
    }

    fun setSelectedSubtitleLanguage(language: String?) {
        selectedSubtitleLanguage = language
    }

    /**
     * Entering time shift pauses playback and starts a program lookup for now; leaving it
     * unpauses. The recording flag is set before the lookup is launched so the lookup sees the
     * chosen mode, and it stays unchanged on deactivation.
     */
    fun setTimeShiftActive(isActive: Boolean, isTimeShiftUsingRecording: Boolean = true) {
        if (isActive) {
            timeShiftUsingRecordingState.value = isTimeShiftUsingRecording
            viewModelScope.launch {
                updateTimeShiftProgram(Clock.System.now().toEpochMilliseconds())
            }

        }

        setPaused(isActive)

        timeShiftActiveState.value = isActive
    }

    /**
     * Always records the player's own duration. While time-shifting, or when the player reports 1
     * or less, the duration comes from the media's declared length instead: a 30-minute program
     * gives 1800 * 1000 = 1800000. Other media types fall back to the player's value.
     */
    fun calculateDuration(mediaPlayer: LanroviaMediaPlayer): Int {
        val isTimeShiftActive = timeShiftActiveStateFlow.value

        val media =
            if (isTimeShiftActive) {
                timeShiftProgramStateFlow.value
            } else {
                currentProgramStateFlow.value
            }

        playerDurationState.value = mediaPlayer.getDuration()

        val duration = if (isTimeShiftActive || mediaPlayer.getDuration() <= 1) {
            // RecordingProgramMedia is matched first, and each branch converts whole seconds to
            // milliseconds.
            when (media) {
                is RecordingProgramMedia -> media.duration.totalSeconds().toInt() * 1000
                is ProgramMedia -> media.duration.totalSeconds().toInt() * 1000
                is VodMedia -> media.duration.totalSeconds().toInt() * 1000
                else -> mediaPlayer.getDuration()
            }
        } else {
            mediaPlayer.getDuration()
        }

        mediaDurationState.value = duration

        return duration
    }

    /**
     * Milliseconds from the time-shift program's start to the current playback time, or null when
     * there is no program. It suspends for the first sample of a fresh positionTimeBaseFlow, which
     * is never smoothed.
     */
    suspend fun calculateStartOverDelta(): Long? {
        val epochShiftProgramTime = timeShiftProgramStateFlow.value?.let { it.mStartTime.toEpochMilliseconds() } ?: run { return null }
        val epochShiftTime = positionTimeBaseFlow.first()

        return epochShiftTime - epochShiftProgramTime
    }

    /**
     * Does nothing when the media has no create form; the created session is kept in the view
     * model, not returned.
     */
    suspend fun createMediaSession(media: Media) {
        media.sessionCreateForm?.let { createSession(it) }
    }

    /**
     * The expire request carries the position as an ISO-8601 duration, so 90000 ms becomes
     * PT1M30S, and it is sent in the background. Local state is reset at once, without waiting for
     * the reply.
     */
    fun expireSession() {

        sessionConstraints.sessionExpireForm?.let {
            val sessionExpireForm = SessionForm(it)
            sessionExpireForm.setPosition(playerProgress.milliseconds.toIsoString())
            viewModelScope.launch {
                HalAPI.sendFormAsync(sessionExpireForm).await()
            }
        }

        // A fresh instance, not the shared emptySessionConstraints.
        sessionConstraints = SessionConstraints()

        playbackSession?.let { playbackLink = null }
        playbackSession = null
        playbackLink = null
    }

    /**
     * Collecting the flow keeps the time-shift program updated through its onEach. It suspends
     * until the caller's coroutine is cancelled, because the underlying StateFlow never completes.
     */
    suspend fun runTimeShiftProgramTracker() {
        positionTimeBaseFlow.collect()
    }

    /**
     * Synchronized because the timer thread calls it too. It returns while an extension is in
     * flight, without re-arming the timer, and it also returns when the constraints have no extend
     * form. Otherwise it replaces the timer with one that calls it again after three minutes while
     * the scope is active, which forms a repeating check. It also extends now if sessionEnd is
     * less than five minutes away.
     */
    @Synchronized
    private fun resetSessionExtender(
        scope: CoroutineScope
    ) {
        if (sessionExtendJob?.isCompleted == false) {
            return
        }

        val sessionExtendForm =
            sessionConstraints.sessionExtendForm ?: return

        val requestForm = SessionForm(sessionExtendForm)

        endCheckTimer?.cancel()

        endCheckTimer = Timer("SessionEndCheck", false)

        val timerTask = object : TimerTask() {
            override fun run() {

                if (!scope.isActive) {
                    // Once the scope is gone the chain stops, and cancelling the timer lets its
                    // non-daemon thread end.
                    synchronized(this@SessionViewModel) { endCheckTimer?.cancel() }
                } else {
                    resetSessionExtender(scope)
                }
            }
        }

        endCheckTimer?.schedule(timerTask, 1000 * 60 * 3L)

        // Extend the session when it ends within the next five minutes
        if (Clock.System.now().plus(5.minutes).isAfter(sessionConstraints.sessionEnd)) {

            // The extend request carries the playback position; the constraints, including
            // sessionEnd and the extend form, are replaced only on success.
            sessionExtendJob = scope.launch {
                extendSessionLambda(this@SessionViewModel, requestForm)
            }
        }
    }

    /**
     * Sends the create form. On success it takes new constraints from the response and keeps the
     * session built from it; an error leaves the old state and yields null.
     */
    private suspend fun createSession(sessionCreateForm: SessionCreateForm): PlaybackSession? {

        val result = HalAPI.sendFormAsync(sessionCreateForm).await()

        var session: PlaybackSession? = null

        when (val res = appViewModel.checkOK(result)) {
            is APIState.Error -> when (res) {
                is APIState.Error.Message -> res.message
                else -> null
            }
            is APIState.Success -> {

                // On success, an explicit playback link from an earlier session is dropped so
                // playbackLink falls back to the new session's URI.
                sessionConstraints =
                    SessionConstraints.fromBundle(SessionConstraints.populateSessionConstraints(result.responseRR))

                session = result.responseRR?.let { PlaybackSession(it) }

                if (playbackSession != null) {
                    playbackLink = null
                }

                playbackSession = session
            }
            else -> {}
        }

        return session
    }

    /**
     * Asks the EPG service to fetch the channel's programs at time, then waits at most 500 ms for
     * the channel's programsFlow to hold one starting before and ending after time; it returns
     * null on timeout.
     */
    private suspend fun loadProgramViaEPGService(
        media: ChannelMedia,
        time: Long): ProgramMedia? {

        EPGService.runFetchProgramsNowByChannelListData(
            getApplication(),
            listOf(media),
            Instant.fromEpochMilliseconds(time))

        return withTimeoutOrNull(500.milliseconds) {
            media.programsFlow
                .map { programs ->
                    programs.firstOrNull { it.mStartTime.isBefore(time) && it.mStopTime.isAfter(time) }
                }
                .filterNotNull()
                .first()
        }
    }

    /**
     * Loads the program's recording and retries any failure three more times. A missing recording
     * link throws inside the flow and, after those retries, ends as null like any other failure.
     */
    private suspend fun loadRecordingProgramMediaWithRetries(program: ProgramMedia): RecordingProgramMedia? {
        return flow {
            val href = requireNotNull(program.recordingLink?.href)
            emit(HalAPI.getTransformedHal(href) as RecordingProgramMedia?)
        }
            .retry(3) { true }
            .catch { emit(null) }
            .firstOrNull()
    }

    /**
     * Only channel media with server-side EPG have a time-shift program. A cached program of the
     * same channel that covers time is reused, so calls within one program skip the EPG lookup.
     */
    internal suspend fun updateTimeShiftProgram(time: Long) {

        val channelMedia = currentMedia as? ChannelMedia ?: return

        if (channelMedia.hasNoEPGServerSide) {
            return
        }

        val cachedProgram =
            timeShiftProgramState.value
                .takeIf { it?.channelId == channelMedia.channelId &&
                        it?.mStartTime?.isBefore(time) == true &&
                        it?.mStopTime?.isAfter(time) == true }

        val program = cachedProgram ?: loadProgramViaEPGService(channelMedia, time)

        // A failed EPG lookup clears the program, which makes positionTimeBaseFlow drop samples
        // and retry the lookup.
        if (program == null) {

            Log.w(TAG, "Epg was not loaded for time: $time")

            timeShiftProgramState.value = null
            return
        }

        // Outside recording mode the plain program suffices; recording mode needs the recording,
        // and a cached recording already is one.
        if (program is RecordingProgramMedia || !timeShiftUsingRecordingStateFlow.value) {
            timeShiftProgramState.value = program
            return
        }

        // One direct fetch comes first. When there is no link or it gives null, the retrying
        // loader decides, and a null from it also clears the program.
        val halLink = program.recordingLink?.href

        halLink?.let {

            val recording = HalAPI.getTransformedHal(it) as RecordingProgramMedia?

            if (recording != null) {
                timeShiftProgramState.value = recording
                return
            }
        }

        timeShiftProgramState.value = loadRecordingProgramMediaWithRetries(program)
    }

    /**
     * Returns the offset that positionTimeBaseFlow subtracts from now. In recording mode it is the
     * milliseconds elapsed since the program started, 600000 ten minutes in; in long playlist mode
     * it is the player's duration. It returns null, with a warning, while no time-shift program is
     * known.
     */
    private fun createProgressAndDurationUntilLivePair(): Long? {
        val currentTime = Clock.System.now()
        val shiftProgram = timeShiftProgramStateFlow.value

        if (shiftProgram != null) {
            return if (timeShiftUsingRecordingStateFlow.value) {
                with(currentTime) {
                    this.toEpochMilliseconds() - shiftProgram.mStartTime.toEpochMilliseconds()
                }
            } else {
                playerDurationStateFlow.value.toLong()
            }
        } else {
            Log.w(TAG,"Time shift program was null")
            return null
        }
    }
}
