/*
 * Shows a fixed list of RecordingTargetOption rows through data binding, with one location check
 * box per row. The adapter makes itself each check box's click listener when a row is created, and
 * binding only assigns the row's option. On a click it walks from the clicked view to the row's
 * binding and sets that option's selection from the check box state and the option's flags.
 */
package fi.lanrovia.hbx.api.client.datasource

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.client.databinding.RecordingRemoveOptionListItemBinding
import fi.lanrovia.hbx.api.client.ui.details.RecordingTargetOption
import fi.lanrovia.hbx.api.client.ui.details.RecordingTargetOption.Selection.DO_NOT_RECORD
import fi.lanrovia.hbx.api.client.ui.details.RecordingTargetOption.Selection.RECORD
import fi.lanrovia.hbx.api.client.ui.details.RecordingTargetOption.Selection.REMOVE_RECORDING
import fi.lanrovia.hbx.api.client.ui.details.RecordingTargetOption.Selection.SUBSCRIBE

/**
 * Adapter for (binding) recording target options to the list.
 */
class RecordingRemoveOptionsAdapter(
        context: Context,
        private val items: List<RecordingTargetOption>) : RecyclerView.Adapter<RecordingRemoveOptionsAdapter.ViewHolder>(), View.OnClickListener {

    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = RecordingRemoveOptionListItemBinding.inflate(layoutInflater, parent, false)

        // One listener serves every row, so onClick tells rows apart only through the binding
        // reached from the clicked check box, never through a position.
        binding.cbRecordingLocation.setOnClickListener(this)

        return ViewHolder(binding.root)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        (DataBindingUtil.findBinding<RecordingRemoveOptionListItemBinding>(holder.itemView))?.apply {
            // Reassigning this variable on every bind keeps a recycled row, and the lookup in
            // onClick, pointing at the option for the current position.
            recordingTargetOption = items[position]
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemId(position: Int): Long = position.toLong()

    override fun onClick(v: View) {
        when(v.id) {
            /**
             * When the location check box is clicked, modify the corresponding [RecordingTargetOption] selection.
             */
            R.id.cb_recording_location -> {
                (DataBindingUtil.findBinding<RecordingRemoveOptionListItemBinding>(v))?.apply {
                    root.let {
                        recordingTargetOption?.also {targetOption->
                            targetOption.setSelection(recordingTargetOption?.let { option ->
                                when {
                                    // The first matching case wins. Only a checked box on an
                                    // already recorded option gives REMOVE_RECORDING; otherwise
                                    // the option's own flags decide. So unchecking a recorded
                                    // continuous option gives SUBSCRIBE, and an option that is
                                    // neither continuous nor favorite falls back to DO_NOT_RECORD.
                                    v is CheckBox && v.isChecked && option.isRecorded -> REMOVE_RECORDING
                                    option.isContinuousRecording -> SUBSCRIBE
                                    option.isFavoriteRecording -> RECORD
                                    else -> DO_NOT_RECORD
                                }
                            } ?: DO_NOT_RECORD)
                            }
                        }
                }
            }
        }
    }

    class ViewHolder(v: View) : RecyclerView.ViewHolder(v)

    companion object {
        val TAG: String = RecordingRemoveOptionsAdapter::class.java.simpleName
    }
}
