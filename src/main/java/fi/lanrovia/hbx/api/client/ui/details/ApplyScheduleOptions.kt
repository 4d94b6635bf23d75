/*
 * Applies the user's per-target recording choices by issuing delete and form-post requests, then
 * reports the results and refreshes the program. Each option's selection decides which
 * subscription links are deleted and which form is sent. Every request is stored with a code made
 * of a task constant plus the option's index. Once all requests are started, the responses are
 * awaited in start order: a failure marks its option with an error and refreshes the list, and
 * every response goes to onServerError. Finally the program data is fetched again, and
 * onFetchProgramData runs only if no response failed.
 */
package fi.lanrovia.hbx.api.client.ui.details

import fi.lanrovia.hbx.api.client.ui.details.RecordingScheduleOptionsFragment.Companion.TAG
import fi.lanrovia.hbx.api.hal.data.EPGService
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.coroutineScope
import timber.log.Timber
import tv.lanrovia.hyper.api.client.HalAPI

/**
 * Must be called from a coroutine; it suspends until every request started here has been awaited
 * and handled.
 */
internal suspend inline fun RecordingScheduleOptionsFragment.applyScheduleOptions() {
        coroutineScope {
            // Pairs each pending response with its request code, which is later passed to
            // handleResponse and reduced modulo 100 to find the option again.
            val requests = ArrayList<Pair<Deferred<HalAPI.QueryData>, Int>>()

            options.withIndex().forEach { (index, option) ->
                when (option.selection) {
                    // Only the favorite subscription is deleted here; continuous subscriptions are
                    // left in place.
                    RecordingTargetOption.Selection.REMOVE_RECORDING -> {
                        Timber.tag(TAG).d("'remove recording' selection")
                        if (option.isFavoriteRecording) {
                            Timber.tag(TAG)
                                .v("removing favorite recording subscription => ${option.favoriteSubscription?.resourceLink}")
                            Timber.tag(TAG)
                                .v("removing favorite recording => ${option.favoriteSubscription?.recordingLink}")
                            option.favoriteSubscription?.resourceLink?.let {
                                requests.add(deleteRecordingAsync(it, RecordingOptionsFragment.ASYNC_TASK_REMOVE_RECORDING + index))
                            }
                        }
                    }
                    // Both favorite and continuous subscriptions are deleted, each under its own
                    // task code, so one option can add two requests.
                    RecordingTargetOption.Selection.DO_NOT_RECORD -> {
                        Timber.tag(TAG).d("'do not record' troolean selection => ${option.target}")
                        if (option.isFavoriteRecording) {
                            Timber.tag(TAG)
                                .v("removing favorite recording subscription => ${option.favoriteSubscription?.resourceLink}")
                            Timber.tag(TAG)
                                .v("removing favorite recording => ${option.favoriteSubscription?.recordingLink}")
                            option.favoriteSubscription?.resourceLink?.let {
                                requests.add(deleteRecordingAsync(it, RecordingOptionsFragment.ASYNC_TASK_DELETE_RECORD_INTENT + index))
                            }
                        }
                        if (option.isContinuousRecording) {
                            Timber.tag(TAG)
                                .v("removing continuous recording subscription => ${option.continuousSubscription?.resourceLink}")
                            Timber.tag(TAG)
                                .v("removing continuous recording => ${option.continuousSubscription?.recordingLink}")
                            option.continuousSubscription?.resourceLink?.let {
                                requests.add(deleteRecordingAsync(it, RecordingOptionsFragment.ASYNC_TASK_DELETE_RECORD_SUBSCRIBE_INTENT + index))
                            }
                        }
                    }
                    RecordingTargetOption.Selection.RECORD -> {
                        Timber.tag(TAG).d("'record' troolean selection => ${option.target}")
                        // Any existing continuous subscription is deleted before the recording
                        // form is posted, whether or not isContinuousRecording is set.
                        option.continuousSubscription?.resourceLink?.let {
                            requests.add(deleteRecordingAsync(it, RecordingOptionsFragment.ASYNC_TASK_DELETE_RECORD_SUBSCRIBE_INTENT + index))
                        }

                        option.recordingOption?.let {
                            Timber.tag(TAG)
                                .v("will add favorite recording => ${option.recordingOption}")
                            // The chosen option is written into the form before sending; nothing
                            // is posted if either the option or the form is null.
                            option.recordForm?.let { f ->
                                f.selectedOption = it
                                requests.add(sendFormAsync(f, RecordingOptionsFragment.ASYNC_TASK_POST_RECORD_INTENT + index))
                            }
                        }
                    }
                    RecordingTargetOption.Selection.SUBSCRIBE -> {
                        Timber.tag(TAG).d("'subscribe' troolean selection => ${option.target}")
                        option.subscriptionOption?.let {
                            Timber.tag(TAG)
                                .v("will add continuous recording => ${option.subscriptionOption}")
                            // Same pattern as recording: the subscription option is set on the
                            // subscribe form, and nothing is sent if either one is null.
                            option.subscribeForm?.let { f ->
                                f.selectedOption = it
                                requests.add(sendFormAsync(f, RecordingOptionsFragment.ASYNC_TASK_POST_RECORD_SUBSCRIBE_INTENT + index))
                            }
                        }
                    }
                    else -> {}
                }
            }
            var error = false
            requests.forEach {
                // Joining first means getCompleted finds the deferred finished; if the request
                // failed, getCompleted rethrows its exception and ends the loop.
                it.first.join()
                val response = it.first.getCompleted()
                val code: Int = response.halReader.responseCode
                Timber.tag(TAG).d("form $it started")
                val value = handleResponse(response, it.second)
                // Only codes 200 to 204 count as success, so 204 passes while 205 or 404 flags the
                // option.
                if (code < 200 || code >= 205) {
                    error = true
                    // Recovers the option index: with a task constant that is a multiple of 100,
                    // say 300, index 3 gives code 303, and 303 % 100 = 3. This holds only while
                    // there are fewer than 100 options.
                    options[it.second % 100].error = value
                    binding.lvOptions.adapter?.notifyDataSetChanged()
                }
                // onServerError gets every response, successful or not, on the UI thread.
                requireActivity().runOnUiThread {
                    kotlin.run {
                        onServerError(value)
                    }
                }
            }
            // Skipped if the fragment has no activity; otherwise the program is refetched even
            // when some request failed.
            activity?.let { context ->
                kotlin.run {
                    EPGService.runFetchProgramData(
                        context,
                        viewModel.program.resourceHref
                    )
                    // The success callback runs only when every response had a code from 200 to
                    // 204.
                    if (!error) {
                        requireActivity().runOnUiThread {
                            kotlin.run { onFetchProgramData() }
                        }
                    }
                }
            }
        }
}
