/*
 * Binds a fixed list of RecordingTargetOption rows through data binding, each with a location
 * check box and a radio group of recording choices. Toggling a check box sets that row's selection
 * and shows or hides its radio group. When the list holds exactly one option, binding switches the
 * row to radio-only mode and checks the radio button that matches the current selection. Click
 * handling recovers the row's binding from the clicked view, so per-row state lives only in the
 * options themselves.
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
import fi.lanrovia.hbx.api.client.databinding.RecordingOptionListItemBinding
import fi.lanrovia.hbx.api.client.ui.details.RecordingTargetOption
import fi.lanrovia.hbx.api.client.ui.details.RecordingTargetOption.Selection.DO_NOT_RECORD
import fi.lanrovia.hbx.api.client.ui.details.RecordingTargetOption.Selection.RECORD
import fi.lanrovia.hbx.api.client.ui.details.RecordingTargetOption.Selection.REMOVE_RECORDING
import fi.lanrovia.hbx.api.client.ui.details.RecordingTargetOption.Selection.SUBSCRIBE

/**
 * Adapter for (binding) recording target options to the list.
 */
class RecordingScheduleOptionsAdapter(
        context: Context,
        private val items: List<RecordingTargetOption>) : RecyclerView.Adapter<RecordingScheduleOptionsAdapter.ViewHolder>(), View.OnClickListener {

    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = RecordingOptionListItemBinding.inflate(layoutInflater, parent, false)

        binding.rgRecordingOptions.setOnClickListener(this)
        // One listener instance serves every row; onClick finds the row through the binding
        // reached from the clicked view.
        binding.cbRecordingLocation.setOnClickListener(this)

        return ViewHolder(binding.root)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val binding = DataBindingUtil.findBinding<RecordingOptionListItemBinding>(holder.itemView)
        binding?.apply {
            recordingTargetOption = items[position]
        }

        // With a single option the row shows only the radio buttons. For example, a selection of
        // SUBSCRIBE checks rbAllEpisodes, while a null or unmatched selection leaves the buttons
        // as they are.
        if (items.size == 1) {
            binding?.apply {
                showOnlyRadioOptions = true

                val option = recordingTargetOption?.selection
                when (option) {
                    DO_NOT_RECORD ->  rbDoNotRecord.isChecked = true
                    RECORD -> rbThisEpisode.isChecked = true
                    SUBSCRIBE -> rbAllEpisodes.isChecked = true
                    // Only three radio buttons are used here, so a pending removal is shown on
                    // rbDoNotRecord.
                    REMOVE_RECORDING -> rbDoNotRecord.isChecked = true // NOT A BUG
                    else -> { }
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemId(position: Int): Long = position.toLong()

    override fun onClick(v: View) {
        when(v.id) {
            /**
             * When the location check box is toggled, update the selection of this item
             * and show or hide its radio options.
             */
            R.id.cb_recording_location -> {
                (DataBindingUtil.findBinding<RecordingOptionListItemBinding>(v))?.apply {
                    rgRecordingOptions.also {radioGroup ->

                        radioGroup.visibility = if (v.findViewById<CheckBox>(R.id.cb_recording_location)!!.isChecked) {
                            // A checked box selects RECORD for a favorite option and SUBSCRIBE
                            // otherwise, and shows the radio group. Unchecking resets the
                            // selection to DO_NOT_RECORD and hides the group with GONE, so it
                            // takes no space in the row.
                            recordingTargetOption?.setSelection(if (recordingTargetOption?.isFavoriteRecording == true) {
                                RECORD
                            } else {
                                SUBSCRIBE
                            })
                            View.VISIBLE
                        } else {
                            recordingTargetOption?.setSelection(DO_NOT_RECORD)
                            View.GONE
                        }
                        root.invalidate()
                    }
                }
            }
        }
    }

    class ViewHolder(v: View) : RecyclerView.ViewHolder(v)
}
