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

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import tv.lanrovia.hyper.api.client.HalAPI
import tv.lanrovia.hyper.api.client.representation.Link
import tv.lanrovia.hyper.api.model.xrtv.Session

class ContinueWatchingRepository(val context: Context) : KoinComponent {
    private val scope = CoroutineScope(Dispatchers.IO)
    private val viewModel by inject<AppViewModel>()
    private var selectedLink: Link? = null

    private val sessionsState = MutableStateFlow<List<Session>>(emptyList())
    /**
     * Each new collector triggers one refresh. onStart runs only at collection, so _updateSignal,
     * declared below, is already initialised.
     */
    val continueWatchingFlow: Flow<List<Session>> = sessionsState.asStateFlow()
        .onStart { _updateSignal.send(Unit) }

    private val _updateSignal = Channel<Unit>()

    init {
        scope.launch {
            // Suspends until getMediaBase has stored a non-null media base.
            val mediaBase = viewModel.homeRepository.mediaBase.first { it != null }
            // Without an xrtv:watching link the signal loop never starts, and sessions stay empty.
            selectedLink = mediaBase?.getLinksByRel("xrtv:watching")?.firstOrNull() ?: return@launch

            // update continue watching on signal
            refreshFlow().collect { refreshMedia() }
        }
    }

    // Re-emits every update signal
    private fun refreshFlow() = channelFlow {
        for (signal in _updateSignal) send(signal)
    }

    private fun refreshMedia() {
        scope.launch {
            val link = selectedLink ?: return@launch
            val queryData = HalAPI.getHal(urls = arrayOf(link.href))
            // A missing or unreadable response replaces the list with an empty one rather than
            // keeping the old sessions.
            sessionsState.value = queryData.responseRR?.getEmbedsByRel<Session>("item") ?: emptyList()
        }
    }
}
