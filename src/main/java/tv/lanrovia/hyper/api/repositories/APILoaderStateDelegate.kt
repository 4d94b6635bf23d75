/*
 * Implements Loader by publishing a loading state for each API response check. checkOkFunction
 * runs the mapper, emits the converted state and returns the original APIState to the caller.
 */
package tv.lanrovia.hyper.api.repositories

import co.touchlab.kermit.Logger
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import app.flow.DefaultCheckOkReference
import tv.lanrovia.hyper.api.client.APIState
import tv.lanrovia.hyper.api.client.HalAPI

/**
 * Containing the state for API Loader.
 */
class APILoaderStateDelegate(
    checkOkFunction: ((HalAPI.QueryData) -> APIState)? = null
) : Loader {

    private val okStateMapper: (HalAPI.QueryData) -> APIState = checkOkFunction ?: DefaultCheckOkReference.INSTANCE
    /**
     * Replay of one with DROP_OLDEST keeps only the latest state, so a new collector sees the
     * current state at once and emitters never wait for slow collectors.
     */
    private val apiStateFlow = MutableSharedFlow<LoadingState>(1, 0, BufferOverflow.DROP_OLDEST)

    final override val loadingAPIStateSharedFlow: SharedFlow<LoadingState>
        get() = apiStateFlow.asSharedFlow()

    final override fun checkOkFunction(data: HalAPI.QueryData) = okStateMapper(data).also {
        if(!setApiState(with(LoadingState) { it.toLoaderState() })) Logger.d { "Failed to emit api state $it" }
    }

    override fun setApiState(apiState: LoadingState): Boolean {
        return apiStateFlow.tryEmit(apiState)
    }


}
