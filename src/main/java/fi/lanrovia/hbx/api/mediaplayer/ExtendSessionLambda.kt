/*
 * Sends a session extension request built from the player's current position and a configured
 * length in minutes, then suspends until the server replies. On a 200 or 202 reply with a body it
 * replaces the view model's session constraints. Every other outcome is only logged.
 */
package fi.lanrovia.hbx.api.mediaplayer

import android.util.Log

import fi.lanrovia.hbx.api.app.LanroviaMobileApplication
import fi.lanrovia.hbx.api.client.R

import kotlin.time.DurationUnit
import kotlin.time.toDuration

import tv.lanrovia.hyper.api.client.HalAPI
import tv.lanrovia.hyper.api.model.xrtv.forms.SessionForm

internal suspend fun extendSessionLambda(model: SessionViewModel, form: SessionForm) {

    // Position is sent only when progress is positive, so a zero position is left out; for
    // example, 90000 ms becomes "PT1M30S".
    if (model.playerProgress > 0)
        form.setPosition(model.playerProgress.toDuration(DurationUnit.MILLISECONDS).toIsoString())

    val min = model.getApplication<LanroviaMobileApplication>()
        .resources.getInteger(R.integer.playback_session_extend_length_minutes)
    // A configured value of 30 becomes "PT30M".
    form.setLength(min.toDuration(DurationUnit.MINUTES).toIsoString())

    val promise = HalAPI.sendFormAsync(form)
    val hal = promise.await()

    when (hal.lastResponseCode) {
        200, 202 -> {
            // A successful reply without a body keeps the previous constraints.
            if (hal.responseRR != null) {
                model.sessionConstraints =
                    SessionConstraints.fromBundle(SessionConstraints.populateSessionConstraints(hal.responseRR))
            }
        }

        500, 403 -> {
            Log.w(SessionViewModel.TAG,
                "Session extend failed: ${hal.responseRR?.getValue("message")}")
        }

        404 -> {
            Log.w(SessionViewModel.TAG,
                "Session does not exist: ${hal.halReader.lastErrorMessage}")
        }

        else -> {
            Log.w(SessionViewModel.TAG,
                "Session extend failed with code: ${hal.lastResponseCode}")
        }
    }
}
