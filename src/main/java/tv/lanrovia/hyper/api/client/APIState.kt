/*
 * Closed set of client request states: loading markers, successes carrying query data or only a
 * response code, and grouped error cases.
 */
package tv.lanrovia.hyper.api.client

// Sealed classes : representation states of the client (client side)
sealed class APIState {
    object Loading : APIState()
    object Loaded : APIState()
    data class Success(val data: HalAPI.QueryData, val responseCode: Int) : APIState()
    data class SuccessCode(val responseCode: Int) : APIState()
    object AuthorizationSucceeded : APIState()
    /**
     * Nested and sealed, so one Error branch catches all five failures.
     */
    sealed class Error : APIState() {
        object NotAvailableOnServer : Error()
        object NoSuchResource : Error()
        data class Message(val message: String, val errorCode: Int) : Error()
        object InvalidOption : Error()
        data class Unauthorized(val message: String?) : Error()
    }
}
