/*
 * Sends a session form through HalAPI, waits for the response, and logs a warning if the request
 * was cancelled or came back with any code other than 200 or 202.
 */
package fi.lanrovia.hbx.api.mediaplayer

import android.util.Log
import tv.lanrovia.hyper.api.client.HalAPI
import tv.lanrovia.hyper.api.model.xrtv.forms.SessionForm

class ExpireSessionRequest(private val form: SessionForm) {

    suspend operator fun invoke() {
        val deferredSession = HalAPI.sendFormAsync(form)
        val rr = deferredSession.await()
        if (deferredSession.isCancelled) {
            Log.w(SessionViewModel.TAG, "Expiring was cancelled: $deferredSession")
        }

        // Only the last response code decides the outcome, and a failure is logged rather than
        // thrown.
        val code = rr.lastResponseCode
        if (code in listOf(200, 202)) {
            if (rr.responseRR != null) {
                SessionConstraints.TAG
            }
        } else {
            Log.w(SessionViewModel.TAG, "Expire session failed with code: $code")
        }
    }
}
