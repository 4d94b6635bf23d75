/*
 * Base dialog for editing a program's recordings, where subclasses bind a ProgramMedia and post
 * the user's changes. setMedia stores the program in a shared view model, and the response
 * handlers read it back to find the channel and start time. Each request goes out through HalAPI
 * as a Deferred paired with a task ID. After awaiting, handleResponse picks the user message by
 * the range the ID falls in. Delete answers also update the channel repository, refetch that
 * channel's guide and set RESULT_DELETED on the activity.
 */
package fi.lanrovia.hbx.api.client.ui.details

import android.content.DialogInterface
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.lifecycle.lifecycleScope
import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.client.models.RecordingOptionsViewModel
import fi.lanrovia.hbx.api.hal.data.ChannelMediaRepository
import fi.lanrovia.hbx.api.hal.data.EPGService
import fi.lanrovia.hbx.api.hal.data.StringService
import fi.lanrovia.hbx.api.hal.ui.DataAccessActivity
import kotlinx.coroutines.Deferred
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import tv.lanrovia.hyper.api.client.HalAPI
import tv.lanrovia.hyper.api.client.HalAPI.QueryData
import tv.lanrovia.hyper.api.client.representation.Link
import tv.lanrovia.hyper.api.model.common.forms.IntentForm
import tv.lanrovia.hyper.api.model.xrtv.ProgramMedia

abstract class RecordingOptionsFragment : AppCompatDialogFragment() {

	abstract fun bindMedia(media: ProgramMedia)
	abstract fun postUpdates()

	val channelMediaRepository: ChannelMediaRepository by inject()

	val viewModel: RecordingOptionsViewModel by viewModel()

	/**
	 * The assignment waits until the lifecycle reaches CREATED, so newInstance can call this on a
	 * fragment that is not yet attached and the view model is reached only later.
	 */
	fun setMedia(media: ProgramMedia) {
		lifecycleScope.launchWhenCreated {
			viewModel.program = media
		}
	}

	/**
	 * Only the exact label "network" is replaced by a localized string; any other label, or any
	 * label while the fragment has no context, comes back unchanged.
	 */
	fun getTranslatedNetworkTarget(label: String): String {
		val context = context ?: return label
		if ("network" == label) {
			return StringService.getText(context, R.string.network_target)
		}
		return label
	}

	/**
	 * The task ID is returned unchanged beside the pending request, so the caller can pass both to
	 * handleResponse after awaiting.
	 */
	suspend fun sendFormAsync(
		form: IntentForm,
		taskID: Int
	): Pair<Deferred<QueryData>, Int> {
		val deferred = HalAPI.sendFormAsync(form)
		return Pair(deferred, taskID)
	}

	suspend fun deleteRecordingAsync(
		link: Link,
		taskID: Int
	): Pair<Deferred<QueryData>, Int> {
		val deferred = HalAPI.deleteAsync(link)
		return Pair(deferred, taskID)
	}

	/**
	 * Task IDs form ranges of 100 starting at the companion constants; for example 150 falls in
	 * [100, 200) and is treated as a subscription post. An ID below 0 or at 400 and above, or a
	 * missing activity, gives an empty string.
	 */
	fun handleResponse(responseData: QueryData, taskID: Int): String {
		var out = ""
		val activity = activity ?: return out

		if (ASYNC_TASK_POST_RECORD_INTENT <= taskID && taskID < ASYNC_TASK_POST_RECORD_SUBSCRIBE_INTENT) {
			// Status 201 or 202 counts as success. Any other code shows the error body's "message"
			// value, with the localized failure text as fallback, or an empty string when there is
			// no error body.
			out += if (201 <= responseData.halReader.responseCode && responseData.halReader.responseCode < 203) {
				StringService.getText(activity, R.string.general_recording_added)
			} else {
				val errorResponse = responseData.halReader.errorResponseRR
				errorResponse?.getValue("message", StringService.getText(activity, R.string.general_recording_add_failed)) ?: ""
			}
		} else if (ASYNC_TASK_POST_RECORD_SUBSCRIBE_INTENT <= taskID && taskID < ASYNC_TASK_DELETE_RECORD_INTENT) {
			out += if (201 <= responseData.halReader.responseCode && responseData.halReader.responseCode < 203) {
				StringService.getText(context, R.string.general_recording_subscription_added)
			} else {
				val errorResponse = responseData.halReader.errorResponseRR
				errorResponse?.getValue("message", StringService.getText(activity, R.string.general_recording_subscription_add_failed)) ?: ""
			}
		} else if (ASYNC_TASK_DELETE_RECORD_INTENT <= taskID && taskID < ASYNC_TASK_DELETE_RECORD_SUBSCRIBE_INTENT) {
			// The recording is dropped from the local repository first, then that channel's guide
			// is refetched from the program's start time so the guide reflects the deletion.
			channelMediaRepository.removeRecording(viewModel.program.channelId, viewModel.program.mStartTime)
			out += StringService.getText(activity, R.string.general_recording_deleted)

			// Refresh the program guide of the channel the recording was removed from
			val channelMedia = channelMediaRepository.getChannelById(viewModel.program.channelId)
			if (channelMedia != null) {
				EPGService.runFetchByChannelListAndTime(activity, listOf(channelMedia), viewModel.program.mStartTime)
			}
			// Tells the calling activity, through its result, that a recording was deleted.
			activity.setResult(DataAccessActivity.RESULT_DELETED)
		} else if (ASYNC_TASK_DELETE_RECORD_SUBSCRIBE_INTENT <= taskID && taskID < ASYNC_TASK_REMOVE_RECORDING) {
			out += StringService.getText(activity, R.string.general_subscription_deleted)
		}
		return out
	}

	/**
	 * Gives the same outcome as the recording-delete branch of handleResponse without the
	 * repository removal. requireContext and requireActivity throw if the fragment is no longer
	 * attached.
	 */
	fun handleRemoveRecordingsResponse(responseData: QueryData): String {
		val out = StringService.getText(activity, R.string.general_recording_deleted)
		channelMediaRepository.getChannelById(viewModel.program.channelId)?.let {
			EPGService.runFetchByChannelListAndTime(requireContext(), listOf(it), viewModel.program.mStartTime)
		}
		requireActivity().setResult(DataAccessActivity.RESULT_DELETED)
		return out
	}

	/**
	 * Shows the message of one answer; an empty message shows nothing.
	 */
	fun onServerError(message: String) {
		val context = context ?: return
		if (message.isNotEmpty()) {
			Toast.makeText(context, message, Toast.LENGTH_LONG).show()
		}
	}

	/**
	 * Every change was applied: the dialog closes.
	 */
	fun onFetchProgramData() {
		actionDone()
	}

	/**
	 * dismissAllowingStateLoss closes the dialog even after its state was saved, where dismiss
	 * would throw.
	 */
	fun actionDone() {
		dismissAllowingStateLoss()
	}

	/**
	 * Shows the message in an alert with an OK button running [onClick].
	 */
	fun showAlert(message: String, onClick: (DialogInterface, Int) -> Unit) {
		Utility.showAlertWithButton(requireContext(), message, true, onClick)
	}

	/**
	 * Cancel closes the dialog, save hands off to the subclass's postUpdates, and any other view
	 * id is ignored.
	 */
	fun onClick(v: View) {
		when (v.id) {
			R.id.bt_cancel -> dismiss()
			R.id.bt_save -> postUpdates()
		}
	}

	/**
	 * Each constant opens a range of 100 task IDs for handleResponse; 400 only closes the last
	 * range there, and its answers go to handleRemoveRecordingsResponse.
	 */
	companion object {
		const val ASYNC_TASK_POST_RECORD_INTENT = 0
		const val ASYNC_TASK_POST_RECORD_SUBSCRIBE_INTENT = 100
		const val ASYNC_TASK_DELETE_RECORD_INTENT = 200
		const val ASYNC_TASK_DELETE_RECORD_SUBSCRIBE_INTENT = 300
		const val ASYNC_TASK_REMOVE_RECORDING = 400
	}
}
