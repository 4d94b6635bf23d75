package tv.lanrovia.hyper.api.repositories

import tv.lanrovia.hyper.api.client.APIState

sealed class LoadingState {
    object Loading : LoadingState()
    object Error : LoadingState()
    object Unauthorized : LoadingState()
    object Loaded : LoadingState()

    companion object {
        /**
         * Order matters: Unauthorized must be tested before the general Error case. SuccessCode
         * maps to Loading, not Loaded. Any other state counts as Loaded.
         */
        fun APIState.toLoaderState(): LoadingState {
            return when {
                this is APIState.Error.Unauthorized -> Unauthorized
                this is APIState.Error -> Error
                this is APIState.SuccessCode || this is APIState.Loading -> Loading
                else -> Loaded
            }
        }
    }
}
