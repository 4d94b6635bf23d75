/*
 * Tracks the selected radio channel and the current and next program on it. It stores the last
 * channel id and a resume-playback flag in the default SharedPreferences. Construction restores
 * the last channel from the repository's playable radio list. Each selection cancels the previous
 * program collectors, clears both program flows and starts new collectors. The collectors are
 * given this view model, so they can reach its internal program flows. getSelectedChannel applies
 * the same choice again each time the repository's channel list emits.
 */
package fi.lanrovia.hbx.api.client.models

import android.app.Application
import androidx.core.content.edit
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import androidx.preference.PreferenceManager
import app.coroutines.CurrentProgramCollector
import app.coroutines.NextProgramCollector
import fi.lanrovia.hbx.api.hal.data.ChannelMediaRepository
import fi.lanrovia.hbx.api.hal.data.playableOnDevice
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import tv.lanrovia.hyper.api.model.xrtv.ChannelMedia
import tv.lanrovia.hyper.api.model.xrtv.ProgramMedia

class RadioViewModel(application: Application) : AndroidViewModel(application),  KoinComponent {
    private val selectedChannel = MutableStateFlow<ChannelMedia?>(null)
    val currentChannelFlow = selectedChannel.asStateFlow()

    /**
     * These job handles are kept so that the next selection can cancel the collectors of the
     * previous channel.
     */
    private var channelJob: Job? = null
    private var programJob: Job? = null
    /**
     * These flows are internal and mutable so that the collectors holding this view model can set
     * them, while the public read-only views hide that.
     */
    internal val currentProgram = MutableStateFlow<ProgramMedia?>(null)
    internal val nextProgram = MutableStateFlow<ProgramMedia?>(null)
    val currentProgramFlow = currentProgram.asStateFlow()
    val nextProgramFlow = nextProgram.asStateFlow()

    /**
     * This is read once at construction, so storeWantPlaybackMode changes only what a later
     * instance sees.
     */
    val wantPlayback: Boolean

    init {
        val repository: ChannelMediaRepository = get()
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(application)
        val lastChannelId = sharedPreferences.getString(PERF_LAST_RADIO_CHANNEL_KEY, null)
        // For example, with stored id "b" and playable channels [a, b], b is chosen. With stored
        // id "z", a is chosen. With an empty list the choice is null, and setSelectedChannel(null)
        // then clears the stored id.
        setSelectedChannel(repository.radioChannelMediaListPlayableOnDevice.firstOrNull { channel ->
            channel.channelId == lastChannelId
        } ?: repository.radioChannelMediaListPlayableOnDevice.firstOrNull())

        // Should we re-start playback of the radio channel if we've launched the activity after the
        // app is closed?
        wantPlayback = sharedPreferences.getBoolean(PERF_START_PLAYBACK_ON_RESUME, false)
    }

    fun setSelectedChannel(channel: ChannelMedia?) {
        channelJob?.cancel("Channel deselected")
        programJob?.cancel("Channel deselected")
        // The programs are cleared before the new collectors start, so the old channel's programs
        // are not shown for the new one.
        currentProgram.value = null
        nextProgram.value = null
        if (channel != null) {
            channelJob = viewModelScope.launch { CurrentProgramCollector(channel, this@RadioViewModel) }
            programJob = viewModelScope.launch { NextProgramCollector(channel, this@RadioViewModel) }
        }
        selectedChannel.value = channel

        // Store the channel id in preferences:
        PreferenceManager.getDefaultSharedPreferences(getApplication()).apply {
            // Writing a null channel id removes the key, as putString with null does in
            // SharedPreferences.
            this.edit {
                putString(PERF_LAST_RADIO_CHANNEL_KEY, channel?.channelId).apply()
            }
        }
    }

    /**
     * The channel to show once the radio channels are known: the stored last channel if it is
     * still playable, else the first playable one. Emits again only when that channel changes.
     */
    fun getSelectedChannel(): Flow<ChannelMedia?>? =
        get<ChannelMediaRepository>().radioChannelMediaStateFlow.map { list ->
            val playable = list.playableOnDevice()
            // Preferences are read again on each list emission, so a channel selected since then
            // through setSelectedChannel is used.
            val lastChannelId = PreferenceManager.getDefaultSharedPreferences(getApplication())
                .getString(PERF_LAST_RADIO_CHANNEL_KEY, null)
            playable.firstOrNull { it.channelId == lastChannelId } ?: playable.firstOrNull()
        }.distinctUntilChanged()

    /**
     * Only the stored flag changes, not the wantPlayback of this instance.
     */
    fun storeWantPlaybackMode(playbackMode : Boolean) {
        PreferenceManager.getDefaultSharedPreferences(getApplication()).apply {
            this.edit {
                putBoolean(PERF_START_PLAYBACK_ON_RESUME, playbackMode)
            }
        }
    }

    companion object {
        /**
         * These keys are shared by init, setSelectedChannel, getSelectedChannel and
         * storeWantPlaybackMode.
         */
        const val PERF_LAST_RADIO_CHANNEL_KEY = "radio_last_channel_id"
        const val PERF_START_PLAYBACK_ON_RESUME = "radio_want_playback"
    }
}
