/*
 * Keeps the continue-watching session list and reloads it from the HAL API. At construction a
 * background coroutine waits for the home repository's media base, stores its first
 * "xrtv:watching" link in selectedLink, then hands control to ContinueWatchingRefresh. Refresh
 * signals pass through the conflated refreshChannel and are re-read by refreshFlow. refreshMedia
 * fetches selectedLink and replaces sessionsState, which continueWatchingFlow exposes read-only;
 * until selectedLink is set it does nothing.
 */
package fi.lanrovia.hbx.api.hal.repositories

import android.content.Context

import fi.lanrovia.hbx.api.app.AppViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import app.repositories.ContinueWatchingRefresh
import app.repositories.ContinueWatchingSignal
import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation
import tv.lanrovia.hyper.api.model.HalObjectInstantiator

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import tv.lanrovia.hyper.api.client.HalAPI
import tv.lanrovia.hyper.api.client.representation.Link
import tv.lanrovia.hyper.api.model.xrtv.Session

class ContinueWatchingRepository(val context: Context) : KoinComponent {
    private val scope = CoroutineScope(Dispatchers.IO)
    private val viewModel by inject<AppViewModel>()
    internal val appViewModel: AppViewModel
        get() = viewModel
    internal var selectedLink: Link? = null

    internal val sessionsState = MutableStateFlow<List<Session>>(emptyList())
    /**
     * Each new collector triggers one refresh. onStart runs only at collection, so refreshChannel,
     * declared below, is already initialised.
     */
    val continueWatchingFlow: Flow<List<Session>> = sessionsState.asStateFlow()
        .onStart { ContinueWatchingSignal(this@ContinueWatchingRepository)() }

    /**
     * CONFLATED keeps at most one pending signal, so several requests sent before the consumer
     * reads them collapse into one.
     */
    internal val refreshChannel = Channel<Unit>(Channel.CONFLATED)

    init {
        scope.launch {
            val mediaBase = viewModel.homeRepository.mediaBase.first { it != null }
            // If the media base has no such link, the coroutine ends here and
            // ContinueWatchingRefresh is never started.
            selectedLink = mediaBase?.getLinksByRel("xrtv:watching")?.firstOrNull() ?: return@launch

            // update continue watching on signal
            ContinueWatchingRefresh(this@ContinueWatchingRepository)()
        }
    }

    // Re-emits every update signal
    internal fun refreshFlow() = channelFlow {
        // Loops until the channel is closed; a channel hands each signal to only one receiver, so
        // concurrent collectors share the signals rather than each getting them.
        for (signal in refreshChannel) send(signal)
    }

    /** Asks for the sessions again (the signal is kept until the media base link is known). */
    suspend fun refresh() {
        ContinueWatchingSignal(this)()
    }

    fun refreshMedia() {
        scope.launch {
            val link = selectedLink ?: return@launch
            val queryData = HalAPI.getHal(link.href)
            // A missing response representation gives an empty list, and embeds that do not
            // instantiate as Session are dropped.
            sessionsState.value = queryData.responseRR?.getEmbedsByRel<Session>("item") ?: emptyList()
        }
    }
}

/** The embedded resources under [rel] that instantiate as [T]. */
internal inline fun <reified T> ReadableRepresentation.getEmbedsByRel(rel: String): List<T> =
    getResourcesByRel(rel).map { HalObjectInstantiator.getObjectFromReadableRepresentation<Any?>(it) }.filterIsInstance<T>()
