/*
 * Defines the four loading states a repository publishes and maps API results onto them.
 * defaultCheckOK, alongside, turns a HAL response code into an APIState.
 */
package tv.lanrovia.hyper.api.repositories

import co.touchlab.kermit.Logger
import io.ktor.http.HttpStatusCode
import tv.lanrovia.hyper.api.client.APIState
import tv.lanrovia.hyper.api.client.HalAPI

sealed class LoadingState {
    object Loading : LoadingState()
    object Error : LoadingState()
    object Unauthorized : LoadingState()
    object Loaded : LoadingState()

    companion object {
        /**
         * Unauthorized is tested before the general Error test, so it keeps its own state;
         * SuccessCode and Loading both count as still loading, and anything else, such as Success,
         * counts as Loaded.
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

/**
 * Forbidden, InternalServerError and BadRequest become a Message carrying the server's error text.
 */
public fun defaultCheckOK(data: HalAPI.QueryData): APIState {
    return when (data.lastResponseCode) {
        HttpStatusCode.Forbidden.value, HttpStatusCode.InternalServerError.value, HttpStatusCode.BadRequest.value -> {
            val message = data.halReader.lastErrorMessage.orEmpty()
            Logger.e { "Got code forbidden: $message" }
            APIState.Error.Message(message, data.lastResponseCode)
        }

        HttpStatusCode.Unauthorized.value -> {
            Logger.w { "Got code unauthorized: ${data.halReader.lastErrorMessage}" }
            APIState.Error.Unauthorized(data.halReader.lastErrorMessage)
        }

        in 200..299 -> {
            // A 2xx code counts as success only when responseRR is present; for example, 200 with
            // a null responseRR becomes Unauthorized.
            if (data.responseRR == null)
                APIState.Error.Unauthorized("Unable to load path")
            else
                APIState.Success(data, data.lastResponseCode)
        }

        else -> APIState.Error.Message(
            data.halReader.lastErrorMessage ?: "Api Error: ${data.lastResponseCode}",
            data.lastResponseCode
        )
    }
}
