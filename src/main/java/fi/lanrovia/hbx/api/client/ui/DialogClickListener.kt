/*
 * Handles a click in one of three dialogs, choosing its behaviour from mItemType and casting the
 * two untyped constructor values to whatever that behaviour needs. Type 0 wraps the text from an
 * EditText in a voice-command JSON body. It waits for any running task stored under id 1, posts
 * the body to a per-intent command URL, and then finishes the activity unless keepOpen is set.
 * Type 1 switches the audio track to the clicked row, and every other type switches the subtitle
 * track. Both of these save the chosen language in the controller's track preferences and dismiss
 * the dialog only when the switch succeeds.
 */
package fi.lanrovia.hbx.api.client.ui

import android.content.DialogInterface
import android.os.AsyncTask
import android.util.Log
import android.widget.EditText

import fi.lanrovia.hbx.api.hal.tasks.AsyncHALContentTask
import fi.lanrovia.hbx.api.hal.tasks.SessionCreateAsyncHALContentTask
import fi.lanrovia.hbx.api.mediaplayer.LanroviaPlaybackController
import fi.lanrovia.hbx.mediaplayer.AudioTrackCapability
import fi.lanrovia.hbx.mediaplayer.SubtitleCapability

import org.json.JSONObject

import tv.lanrovia.hyper.api.HttpClientHelper

/**
 * mSelectedNodes and mControlBar must match mItemType: an activity and an EditText for 0, or a
 * capability and a playback controller otherwise. A mismatch fails with ClassCastException at the
 * cast.
 */
internal class DialogClickListener(
    @JvmField val mItemType: Int,
    @JvmField val mSelectedNodes: Any,
    @JvmField val mControlBar: Any,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        val controlBar = mControlBar
        val selectedNodes = mSelectedNodes
        when (mItemType) {
            0 -> {
                val activity = selectedNodes as VoiceControlActivity
                val inputField = controlBar as EditText
                val password = inputField.text.toString()
                // JSONObject.quote escapes the text and wraps it in quotes, so typed quotes or
                // backslashes stay inside the string. For input abc the body is
                // {"type":"voice-command","data":"password abc"}.
                val commandJson = "{\"type\":\"voice-command\",\"data\":" + JSONObject.quote("password $password") + "}"

                val commandTask = SessionCreateAsyncHALContentTask(activity, 0)
                val previousTask = activity.getTaskObjectForId(1) as AsyncHALContentTask?
                if (previousTask != null) {
                    // Wait until the previous task has finished
                    if (previousTask.status == AsyncTask.Status.RUNNING) {
                        try {
                            // get() blocks the calling thread until that task returns. A task that
                            // is still pending rather than running is not waited for.
                            previousTask.get()
                        } catch (e: Exception) {
                            // A failure while waiting is only printed, and the command is still sent.
                            e.printStackTrace()
                        }
                    }
                }

                // If intentLink is null, the safe call gives null and the text "null" becomes the
                // last path segment.
                val url = HttpClientHelper.serviceHref + "/xrtv/media/hacks/intent/command/" + activity.intentLink?.name

                commandTask.setJsonData(commandJson)
                commandTask.execute(url)

                if (!activity.keepOpen) {
                    activity.finish()
                }
            }
            1 -> {
                val trackCapability = selectedNodes as AudioTrackCapability
                val controller = controlBar as LanroviaPlaybackController
                try {
                    // `which` is the clicked row index. An out-of-range index or a failed switch
                    // is caught below, only logged, and leaves the dialog open.
                    val track = trackCapability.availableAudioTracks.get(which)
                    trackCapability.setCurrentAudioTrack(track)
                    // The language is saved only after setCurrentAudioTrack returns, so a rejected
                    // switch leaves the stored preference unchanged.
                    controller.trackPreferences().setSelectedAudioLanguage(track.languageCode)
                    dialog!!.dismiss()
                } catch (e: IndexOutOfBoundsException) {
                    Log.w(LanroviaPlaybackController.TAG, "Audio track not available", e)
                } catch (e: IllegalStateException) {
                    Log.w(LanroviaPlaybackController.TAG, "Audio track not selected", e)
                }
            }
            else -> {
                val trackCapability = selectedNodes as SubtitleCapability
                val controller = controlBar as LanroviaPlaybackController
                try {
                    val track = trackCapability.availableSubtitleTracks.get(which)
                    trackCapability.currentSubtitleTrack = track
                    // Row 0 sets the track without turning subtitles on. Any later row also
                    // enables subtitles on the player when one is attached.
                    if (which > 0) {
                        val player = controller.mMediaPlayer
                        player?.enableSubtitle(true)
                    }
                    controller.trackPreferences().setSelectedSubtitleLanguage(track.languageCode)
                    dialog!!.dismiss()
                } catch (e: IndexOutOfBoundsException) {
                    Log.w(LanroviaPlaybackController.TAG, "Subtitle track not available", e)
                } catch (e: IllegalStateException) {
                    Log.w(LanroviaPlaybackController.TAG, "Subtitle track not selected", e)
                }
            }
        }
    }
}
