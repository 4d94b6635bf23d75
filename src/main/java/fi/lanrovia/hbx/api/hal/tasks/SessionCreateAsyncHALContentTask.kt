/*
 * Runs the inherited background HAL request for session creation and derives a redirect location
 * from its response. If the call returns 500 and the error message matches a POST request method,
 * the request runs once more with the JSON body cleared. After that, a 303 takes the reader's
 * redirect location and a 201 takes the href of the link whose rel is the playback URI string
 * resource. Any other code leaves the redirect location unset.
 */
package fi.lanrovia.hbx.api.hal.tasks

import android.content.Intent
import android.os.Bundle

import fi.lanrovia.hbx.api.mediaplayer.SessionConstraints

import tv.lanrovia.hbx.sdk.R

open class SessionCreateAsyncHALContentTask(callbackListener: AsyncHALContentTaskBase.AsyncHALContentTaskBaseCallbacks, taskID: Int) : AsyncHALContentTask(callbackListener, taskID) {

    var redirectLocation: String? = null
        private set

    @Deprecated("Deprecated in Java")
    override fun doInBackground(vararg params: String?): Void? {
        super.doInBackground(*params)
        if (lastResponseCode == 500 && mHalReader.errorResponseRR != null) {
            val errorResponseRR = mHalReader.errorResponseRR
            val message = errorResponseRR?.getValue("message", "") as String
            // Retry without a request body when the server rejects the POST
            if (message.matches("Request method.*POST.*".toRegex())) {
                setJsonData(null)
                super.doInBackground(*params)
            }
        }
        // This check runs after any retry, so after a retry the redirect comes from the second
        // response.
        if (lastResponseCode == 303) {
            this.redirectLocation = mHalReader.redirectLocation
        } else if (lastResponseCode == 201) {
            this.redirectLocation = taskRR?.getLinkByRel(context.getString(R.string.hal_link_playback_uri))?.href
        }
        return null
    }

    fun getSessionProperties(): Map<*, *>? {
        return null
    }

    /**
     * Builds the constraints bundle from the task's representation, adds it to the intent under
     * ARG_SESSION_BUNDLE and returns that same bundle to the caller.
     */
    fun populateSessionConstraints(intent: Intent): Bundle {
        val extras = intent.extras
        // Constraints
        val sessionConstraints = SessionConstraints.populateSessionConstraints(taskRR)
        intent.putExtra(ARG_SESSION_BUNDLE, sessionConstraints)
        return sessionConstraints
    }

    companion object {
        const val HAL_KEY_SESSION_RESOURCE = "sessionLink"
        const val HAL_KEY_CONSTRAINTS = "constraints"
        const val ARG_SESSION_BUNDLE = "session_constraint_bundle"
    }
}
