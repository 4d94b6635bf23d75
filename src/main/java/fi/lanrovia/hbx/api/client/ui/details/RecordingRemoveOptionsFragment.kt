/*
 * Dialog for removing a program's recordings and subscriptions, one choice per recording target.
 * bindMedia merges the media's favorite subscriptions by record-location href into
 * RecordingTargetOptions and sorts them. With several options it shows them in a list, and with a
 * single option it asks one question with removal preselected. Binding runs from getView once the
 * view exists. On save, postUpdates awaits one delete per chosen option, in order, and then
 * dismisses.
 */
package fi.lanrovia.hbx.api.client.ui.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.client.databinding.FragmentRemoveOptionsBinding
import fi.lanrovia.hbx.api.client.datasource.RecordingRemoveOptionsAdapter
import fi.lanrovia.hbx.api.hal.data.StringService
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.async
import tv.lanrovia.hyper.api.model.xrtv.Media
import tv.lanrovia.hyper.api.model.xrtv.ProgramMedia
import tv.lanrovia.hyper.api.model.xrtv.RecordingProgramMedia
import tv.lanrovia.hyper.api.model.xrtv.Subscription

class RecordingRemoveOptionsFragment : RecordingOptionsFragment(), View.OnClickListener {

	/**
	 * Rebuilt by each bindMedia call; postUpdates reads it, and the list adapter receives this
	 * same list when there are several options.
	 */
	internal var targetOptions = emptyList<RecordingTargetOption>()

	private lateinit var rootView: LinearLayout
	private lateinit var binding: FragmentRemoveOptionsBinding

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		super.onCreateView(inflater, container, savedInstanceState)

		val binding = FragmentRemoveOptionsBinding.inflate(layoutInflater, container, false).also { binding ->
			binding.btCancel.setOnClickListener(this)
			binding.btSave.setOnClickListener(this)
			binding.lvOptions.apply {
				LinearLayoutManager(this@RecordingRemoveOptionsFragment.context).apply {
					orientation = LinearLayoutManager.VERTICAL
				}.also {
					layoutManager = it
				}
				setNestedScrollingEnabled(false)
			}
		}

		rootView = binding.root
		this.binding = binding

		// The title is set only when the fragment is shown as a dialog, since dialog is null
		// otherwise.
		dialog?.apply {
			setTitle(StringService.getText(requireContext(), R.string.recording_remove_title_primary))
		}

		return rootView
	}

	override fun bindMedia(media: ProgramMedia) {

		binding.mediaTitle.text = media.title

		media.description?.let {
			if (it.isNotEmpty()) {
				binding.mediaDescription.text = media.description
				binding.mediaDescription.visibility = View.VISIBLE
			}
		}

		// Keyed by location href, so a RECORDED and a SCHEDULED subscription at the same href
		// become one option with both fields set. A later subscription of the same type at that
		// href replaces the earlier one.
		val unsortedMap = mutableMapOf<String, RecordingTargetOption>()

		if (media is RecordingProgramMedia) {
			media.favoriteSubscriptions.forEach { favoriteSubscription ->
				favoriteSubscription.recordLocation?.let { recordLocation ->
					if (recordLocation.href !in unsortedMap) {
						unsortedMap[recordLocation.href] = RecordingTargetOption(media, getTranslatedNetworkTarget(recordLocation.title))
					}
					when (favoriteSubscription.type) {
						Subscription.Type.RECORDED -> {
							unsortedMap[recordLocation.href]?.favoriteSubscription = favoriteSubscription
						}
						Subscription.Type.SCHEDULED -> {
							unsortedMap[recordLocation.href]?.continuousSubscription = favoriteSubscription
						}
						else -> {
							// Subscriptions of any other type leave the option without that
							// subscription.
						}
					}
				}
			}
		}

		// Sorted by selection first, with ties broken by target name.
		targetOptions = unsortedMap.values.toList().sortedWith(compareBy({ it.selection }, { it.target }))

		context?.let {
			// With no options, the adapter stays null, so getView binds again on every lookup.
			if (targetOptions.size > 1) {
				binding.lvOptions.adapter = RecordingRemoveOptionsAdapter(it, targetOptions)
			} else if (targetOptions.size == 1) {
				val onlyOption = targetOptions[0]
				binding.removeFromTarget.text = "${StringService.getText(it, R.string.recording_remove_target_device)} ${onlyOption.target}?"
				// The single option is preselected for removal, and an empty adapter marks binding
				// as done so getView stops rebinding.
				onlyOption.setSelection(RecordingTargetOption.Selection.REMOVE_RECORDING)
				binding.lvOptions.adapter = RecordingRemoveOptionsAdapter(it, emptyList())
			}
		}

		rootView.requestLayout()
	}

	/**
	 * Binds the media on a view lookup until the options' adapter is set, so a later lookup keeps
	 * the options the user chose. Before onCreateView there is nothing to bind.
	 */
	override fun getView(): View? {
		if (::binding.isInitialized && binding.lvOptions.adapter == null) bindMedia(viewModel.program)
		return super.getView()
	}

	override fun postUpdates() {
		// Runs in lifecycleScope, so leaving the lifecycle cancels pending deletes. Each delete is
		// awaited before the next option, so the requests go one at a time.
		lifecycleScope.async(CoroutineName("Posting updates")) {
			// Apply the action chosen for each recording target
			targetOptions.forEach { option ->
				when (option.selection) {
					RecordingTargetOption.Selection.REMOVE_RECORDING -> {
						// Removing a recording deletes the RECORDED subscription; an option
						// without that subscription or its self link sends nothing.
						option.favoriteSubscription?.selfLink?.let { link ->
							val (deferred, _) = deleteRecordingAsync(link, ASYNC_TASK_REMOVE_RECORDING)
							handleRemoveRecordingsResponse(deferred.await())
						}
					}
					RecordingTargetOption.Selection.DO_NOT_RECORD -> {
						// Deletes the SCHEDULED subscription, and task 300 falls in
						// handleResponse's subscription-deleted range.
						option.continuousSubscription?.selfLink?.let { link ->
							val (deferred, taskID) = deleteRecordingAsync(link, ASYNC_TASK_DELETE_RECORD_SUBSCRIBE_INTENT)
							handleResponse(deferred.await(), taskID)
						}
					}
					// RECORD and SUBSCRIBE send nothing from this dialog.
					RecordingTargetOption.Selection.RECORD, RecordingTargetOption.Selection.SUBSCRIBE -> Unit
					else -> Unit
				}
			}
			dismiss()
		}
	}

	companion object {

		const val TAG = "RecordingRemoveOptionsFragment"

		/**
		 * Only a ProgramMedia is handed on; any other Media gives a fragment with no program set.
		 */
		fun newInstance(media: Media) = RecordingRemoveOptionsFragment().apply {
			if (media is ProgramMedia) {
				setMedia(media)
			}
		}
	}
}
