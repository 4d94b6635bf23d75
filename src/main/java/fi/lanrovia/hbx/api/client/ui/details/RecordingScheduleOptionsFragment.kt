/*
 * Shows a dialog of recording targets for one program and lets the user pick how to schedule it.
 * onCreateView inflates the binding and wires the buttons. getView then calls bindMedia with the
 * view model's program while the list still has no adapter. bindMedia merges the record form, the
 * subscribe form and existing subscriptions into one RecordingTargetOption per target href, sorts
 * them and hands them to RecordingScheduleOptionsAdapter. postUpdates starts applyScheduleOptions
 * in a coroutine tied to the fragment's lifecycle.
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
import fi.lanrovia.hbx.api.client.databinding.FragmentScheduleOptionsBinding
import fi.lanrovia.hbx.api.client.datasource.RecordingScheduleOptionsAdapter
import fi.lanrovia.hbx.api.hal.data.StringService
import kotlinx.coroutines.launch
import tv.lanrovia.hyper.api.model.common.forms.IntentForm
import tv.lanrovia.hyper.api.model.xrtv.Media
import tv.lanrovia.hyper.api.model.xrtv.ProgramMedia
import tv.lanrovia.hyper.api.model.xrtv.Subscription

class RecordingScheduleOptionsFragment : RecordingOptionsFragment(),
    View.OnClickListener
{
    lateinit var root: LinearLayout
    lateinit var binding: FragmentScheduleOptionsBinding
    // Sorted target options from the last bindMedia; it starts empty and is replaced as a whole on
    // each bind, never edited in place.
    var options: List<RecordingTargetOption> = mutableListOf()

   override fun bindMedia(media: ProgramMedia
    ) {
        // Program body
        binding.mediaTitle.text = media.title
        if (!media.description.isNullOrEmpty()) {
            binding.mediaDescription.text = media.description
            binding.mediaDescription.visibility = View.VISIBLE
        }

        // Keyed by target href, so a record form option, a subscribe form option and a
        // subscription that point at the same href share one RecordingTargetOption.
        val options = mutableMapOf<String?, RecordingTargetOption>()
        // Recording form options
        media.recordForm?.options?.let { formOptions ->
            formOptions.filter { !options.containsKey(it.href) }.forEach {
                val href = it.href
                // Form options without an href get no entry and are dropped from the list.
                if (href != null) {
                    options[href] = RecordingTargetOption(
                        media,
                        getTranslatedNetworkTarget(it.label),
                        it.type
                    )
                }
            }
            // The second pass attaches the form to the entry for each href, including entries
            // built earlier by another source, so one target can carry both record and subscribe
            // data.
            formOptions.forEach { formOption ->
                options[formOption.href]?.let {
                    it.setRecordForm(media.recordForm)
                    it.setRecordingOption( formOption )
                }
            }

        }

        // These are the same two passes as for the record form; a subscribe option whose href
        // already came from the record form reuses that entry instead of adding a second row.
        media.subscribeForm?.options?.let { formOptions ->
            formOptions.filter { !options.containsKey(it.href) }.forEach {
                val href = it.href
                if (href != null) {
                    options[href] =
                        RecordingTargetOption(
                            media,
                            getTranslatedNetworkTarget(it.label),
                            it.type
                        )
                }
            }
            formOptions.forEach { formOption ->
                options[formOption.href]?.let {
                    it.setSubscribeForm(media.subscribeForm)
                    it.setSubscriptionOption( formOption )
                }
            }
        }

        (
        media.favoriteSubscriptions +
        media.continuousSubscriptions)?.let { subs ->
            subs.filter {
                // Keeps only subscriptions that have a record location whose href has no entry
                // yet; a null location yields null, which is not == true.
                it.recordLocation?.let {
                    !options.containsKey(it.href)
                } == true
            }.forEach {
                it.recordLocation?.let {
                    // A location titled exactly "network" becomes a NETWORK target; any other
                    // title, null included, becomes DEVICE.
                    val type = if ("network" == it.title) IntentForm.Option.Type.NETWORK else IntentForm.Option.Type.DEVICE
                    options[it.href] = RecordingTargetOption(media, getTranslatedNetworkTarget(it.title), type)
                }
            }
            subs.forEach {
                // RECORDED subscriptions fill the favourite slot of their target and SCHEDULED
                // ones the continuous slot; other types are ignored.
                when (it.type) {
                    Subscription.Type.RECORDED -> {
                        options[it.recordLocation?.href]?.let { option ->
                            option.setFavoriteSubscription( it )
                        }
                    }
                    Subscription.Type.SCHEDULED -> {
                        options[it.recordLocation?.href]?.let { option ->
                            option.setContinuousSubscription( it )
                        }
                    }
                    else -> {}
                }
            }
        }

        // Sorted by form option type, then by target text; compareBy places a null type before any
        // non-null one.
        this.options = options.values.toList()
            .sortedWith(compareBy({ it.formOption?.type }, { it.getTarget() }) )
        // Scheduling options
        activity?.let { content ->
            val adapter = RecordingScheduleOptionsAdapter(content, this.options)
            binding.lvOptions.adapter = adapter
            // If there is only one option, make a text announcement for its target.
            if (this.options.size == 1) {
                this.options[0].let {
                    binding.scheduleToTarget.text = "${ StringService.getText(
                        content,
                        R.string.recording_schedule_target_device
                    ) } ${ it.getTarget() }"
                }
            }
        }
        // Done, request re-layout.
        root.requestLayout()
    }

    override fun getView(): View? {
        // Builds the option list from the view model until the options' adapter is set, so a
        // later call keeps the options the user chose. Before onCreateView nothing is bound.
        if (::binding.isInitialized && binding.lvOptions.adapter == null) bindMedia( viewModel.program )
        return super.getView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // binding and root are assigned only here, so bindMedia must not run before onCreateView,
        // which getView guards through binding.
        binding = FragmentScheduleOptionsBinding.inflate(layoutInflater, container, false)
        root = binding.root
        // Options for scheduling recording
        binding.btCancel.setOnClickListener(this)
        binding.btSave.setOnClickListener(this)
        binding.lvOptions.layoutManager =
            LinearLayoutManager(context).apply { orientation = LinearLayoutManager.VERTICAL }
        binding.lvOptions.isNestedScrollingEnabled = false

        dialog?.let { dialog ->
            dialog.setTitle(StringService.getText(requireContext(),
                R.string.recording_schedule_title_primary)
            )
        }

        // Done.
        return root
    }

    override fun postUpdates() {
        // Run (probable) updates in coroutine world.
        lifecycleScope.launch {
            applyScheduleOptions()
        }
    }

    companion object {
        const val TAG = "RecordingScheduleOptionsFragment"

        fun newInstance(media: Media): RecordingScheduleOptionsFragment {
            val f = RecordingScheduleOptionsFragment()
            // Only ProgramMedia is stored; any other Media leaves the fragment without media.
            if( media is ProgramMedia ) {
                f.setMedia(media)
            }
            return f
        }
    }
}
