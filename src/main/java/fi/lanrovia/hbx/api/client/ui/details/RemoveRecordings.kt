/*
 * Turns the user's per-target choices in the remove-options fragment into HAL requests, then
 * awaits them and reacts to the outcome. Each selected option queues zero, one or two requests,
 * either deletes by resource link or form posts. The results are awaited in queue order, and an
 * alert is shown for each one. A server success with no creation triggers a local recording
 * removal. The EPG data is then refetched, and a confirmation is shown only when nothing failed.
 */
package fi.lanrovia.hbx.api.client.ui.details

import android.util.Log
import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.client.ui.details.RecordingRemoveOptionsFragment.Companion.TAG
import fi.lanrovia.hbx.api.hal.data.EPGService
import kotlinx.coroutines.Deferred
import tv.lanrovia.hyper.api.client.HalAPI

suspend fun RecordingRemoveOptionsFragment.removeRecordings() {
    // Each request is paired with a code of the option index plus an intent offset, so
    // handleResponse can tell which option and which kind of request produced a result.
    val actionList = ArrayList<Pair<Deferred<HalAPI.QueryData>, Int>>()

    targetOptions.forEachIndexed { index, opt ->

        when (opt.selection) {
            RecordingTargetOption.Selection.DO_NOT_RECORD -> {
                with(opt) {
                    Log.d(TAG, "DoNotRecord - TARGET: $target")

                    //*** Deleting a scheduled one-shot recording is identical to removal of a favorite recording.
                    //*** They differ only in the id.
                    if (isFavoriteRecording) {
                        Log.d(TAG, "${favoriteSubscription?.resourceLink} ${favoriteSubscription?.recordingLink}")

                        // A missing resource link skips the delete silently, so no entry is queued
                        // for it.
                        favoriteSubscription?.resourceLink?.let {
                            val actionPair = deleteRecordingAsync(it, index + RecordingOptionsFragment.ASYNC_TASK_DELETE_RECORD_INTENT)
                            actionList.add(actionPair)
                        }
                    }

                    if (isContinuousRecording) {
                        Log.d(TAG, "${continuousSubscription?.resourceLink} ${continuousSubscription?.recordingLink}")

                        continuousSubscription?.resourceLink?.let {
                            val actionPair = deleteRecordingAsync(it, index + RecordingOptionsFragment.ASYNC_TASK_DELETE_RECORD_SUBSCRIBE_INTENT)
                            actionList.add(actionPair)
                        }
                    }
                }
            }

            // The continuous subscription is deleted whenever it has a link, without the
            // isContinuousRecording check used above, before the one-shot record form is posted.
            RecordingTargetOption.Selection.RECORD -> {
                with(opt) {
                    Log.d(TAG, "Record - TARGET: $target")

                    //*** Remove continuous recording
                    continuousSubscription?.resourceLink?.let {
                        val actionPair = deleteRecordingAsync(it, index + RecordingOptionsFragment.ASYNC_TASK_DELETE_RECORD_SUBSCRIBE_INTENT)
                        actionList.add(actionPair)
                    }

                    //*** and create our recording
                    recordingOption?.let { recording ->
                        Log.d(TAG, "Create: $recording")

                        // Nothing is posted unless both a recording option and a record form
                        // exist.
                        recordForm?.let {
                            it.setSelectedOption(recording)

                            val actionPair = sendFormAsync(it, index + RecordingOptionsFragment.ASYNC_TASK_POST_RECORD_INTENT)

                            actionList.add(actionPair)
                        }
                    }
                }
            }

            // Subscribing only posts the subscribe form and deletes nothing.
            RecordingTargetOption.Selection.SUBSCRIBE -> {
                with(opt) {
                    Log.d(TAG, "Subscribe - TARGET: $target")

                    subscriptionOption?.let { subscr ->
                        Log.d(TAG, "Subscribe: $subscr")

                        subscribeForm?.let {
                            it.setSelectedOption(subscr)

                            val actionPair = sendFormAsync(it, index + RecordingOptionsFragment.ASYNC_TASK_POST_RECORD_SUBSCRIBE_INTENT)

                            actionList.add(actionPair)
                        }
                    }
                }
            }

            RecordingTargetOption.Selection.REMOVE_RECORDING -> {
                //*** Removes the favorite recording.
                with(opt) {
                    Log.d(TAG, "RemoveRecording - TARGET: $target")

                    if (isFavoriteRecording) {
                        Log.d(TAG, "${favoriteSubscription?.resourceLink} ${favoriteSubscription?.recordingLink}")

                        favoriteSubscription?.resourceLink?.let {
                            val actionPair = deleteRecordingAsync(it, index + RecordingOptionsFragment.ASYNC_TASK_REMOVE_RECORDING)
                            actionList.add(actionPair)
                        }
                    }
                }
            }

            else -> {
                //*** Nothing to do.
            }
        }
    }

    // These flags summarise all results and drive the local removal and the final confirmation
    // below.
    var requestSucceededWithAnySubscription = false
    var requestFailedWithAnySubscription = false
    var requestCreatedAnyRecording = false

    //*** wait for each action in turn and report its result
    for (item in actionList) {
        // join waits without throwing, and getCompleted then returns the result or rethrows the
        // request's failure.
        item.first.join()
        val queryData = item.first.getCompleted()

        val statusCode = queryData.halReader.responseCode

        Log.d(TAG, "QueryData for a HAL resource-> Index: ${item.second}")

        val errorResponse = handleResponse(queryData, item.second)

        // Only 200 to 204 counts as success. A single success is enough to trigger the local
        // removal below, unless a recording or subscription was created.
        if (statusCode in 200..204)
            // For example, status 204 sets this flag, while 404 sets the failure flag instead.
            requestSucceededWithAnySubscription = true
        else
            requestFailedWithAnySubscription = true
        // Codes below the delete-record offset come from the form posts, so a successful one means
        // something was created rather than removed.
        if (statusCode in 200..204 && item.second < RecordingOptionsFragment.ASYNC_TASK_DELETE_RECORD_INTENT)
            requestCreatedAnyRecording = true

        // Alerts must be shown on the UI thread because this suspend function may resume
        // elsewhere.
        requireActivity().runOnUiThread {
            showAlert(errorResponse) { _, _ ->
            }
        }
    }

    // One successful delete is enough here, even if other requests failed, but any successful
    // creation blocks the local removal.
    if (requestSucceededWithAnySubscription && !requestCreatedAnyRecording) {
//      Do locally what server would do on recording context operations
        channelMediaRepository.removeRecording(viewModel.program.channelId, viewModel.program.mStartTime)
    }

    //*** Update EPG data for the channel of current Program
    //*** (for the updated view when closing Dialog in recording context)
    activity?.let {
        // The refetch runs whether the requests succeeded or not, as long as the fragment still
        // has an activity.
        EPGService.runFetchProgramData(it, viewModel.program.resourceHref)
        // A single failure suppresses the confirmation, and with an empty action list no success
        // occurs, so actionDone is not reached either.
        if (!requestFailedWithAnySubscription) {
            requireActivity().runOnUiThread {
                if (requestSucceededWithAnySubscription) {
                    Utility.showAlert(it, getString(R.string.recording_removed), false) {
                        actionDone()
                    }
                }
            }
        }
    }
}
