/*
 * Contract for repositories that set and publish a loading state and judge each HAL response
 * through checkOkFunction.
 */
package tv.lanrovia.hyper.api.repositories

import kotlinx.coroutines.flow.SharedFlow

import tv.lanrovia.hyper.api.client.APIState
import tv.lanrovia.hyper.api.client.HalAPI

interface Loader {
    fun setApiState(apiState: LoadingState): Boolean

    fun checkOkFunction(data: HalAPI.QueryData): APIState

    val loadingAPIStateSharedFlow: SharedFlow<LoadingState>
}
